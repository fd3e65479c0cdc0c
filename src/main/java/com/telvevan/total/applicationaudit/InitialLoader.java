package com.telvevan.total.applicationaudit;

/**
 * Runs the first package scan off the main thread, then posts the UI update.
 */
final class InitialLoader
implements Runnable
{
  final ApplicationAuditCost activity;
  
  InitialLoader(ApplicationAuditCost activity)
  {
    this.activity = activity;
  }
  
  /**
   * The adapter is built here, but it is attached only on the main thread through the handler.
   */
  public final void run()
  {
    // the toggles' loaders take the same lock: a toggle tapped during this load scans after it
    // into a list of its own
    synchronized (this.activity)
    {
      this.activity.loadTasks();
      this.activity.adapter = new AuditListAdapter(this.activity.getApplicationContext(), this.activity.audits);
    }
    this.activity.handler.post(new InitialDoneRunnable(this));
  }
}
