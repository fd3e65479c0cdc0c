/*
 * Runs on the main thread after an internet-toggle scan. It installs the adapter the loader built,
 * clears busy so the toggles respond again, and dismisses the progress dialog, ignoring any
 * exception from the dismissal.
 */
package com.telvevan.total.applicationaudit;

final class InternetDoneRunnable
implements Runnable
{
  final InternetLoader loader;
  
  InternetDoneRunnable(InternetLoader loader)
  {
    this.loader = loader;
  }
  
  public final void run()
  {
    this.loader.activity.listView.setAdapter(this.loader.activity.adapter);
    ApplicationAuditCost.busy = 0;
    try
    {
      this.loader.activity.dismissDialog(ApplicationAuditCost.DLGPROGRESS);
      return;
    }
    catch (Exception e) {}
  }
}
