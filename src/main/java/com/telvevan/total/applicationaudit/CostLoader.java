/*
 * Background task started by the cost toggle. While holding the activity's lock it runs loadTasks
 * and wraps the new audits list in an adapter, then posts CostDoneRunnable to the main-thread
 * handler.
 */
package com.telvevan.total.applicationaudit;

final class CostLoader
implements Runnable
{
  final ApplicationAuditCost activity;
  
  CostLoader(ApplicationAuditCost activity)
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
    this.activity.handler.post(new CostDoneRunnable(this));
  }
}
