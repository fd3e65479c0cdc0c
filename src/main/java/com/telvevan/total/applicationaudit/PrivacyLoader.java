/*
 * Background task started by the privacy toggle. While holding the activity's lock it runs
 * loadTasks and wraps the new audits list in an adapter, then posts PrivacyDoneRunnable to the
 * main-thread handler.
 */
package com.telvevan.total.applicationaudit;

final class PrivacyLoader
implements Runnable
{
  final ApplicationAuditCost activity;
  
  PrivacyLoader(ApplicationAuditCost activity)
  {
    this.activity = activity;
  }
  
  public final void run()
  {
    synchronized (this.activity)
    {
      this.activity.loadTasks();
      this.activity.adapter = new AuditListAdapter(this.activity.getApplicationContext(), this.activity.audits);
    }
    this.activity.handler.post(new PrivacyDoneRunnable(this));
  }
}
