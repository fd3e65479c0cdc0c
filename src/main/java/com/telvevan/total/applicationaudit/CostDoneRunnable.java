/*
 * Runs on the main thread after a cost-toggle scan. It installs the adapter the loader built,
 * clears busy so the toggles work again, then dismisses the progress dialog and ignores any
 * exception from the dismissal.
 */
package com.telvevan.total.applicationaudit;

final class CostDoneRunnable
implements Runnable
{
  final CostLoader loader;
  
  CostDoneRunnable(CostLoader loader)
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
