/*
 * Runs on the main thread once the first scan ends: it shows the adapter built by InitialLoader
 * and dismisses the progress dialog that onCreate opened, leaving busy unchanged.
 */
package com.telvevan.total.applicationaudit;

final class InitialDoneRunnable
implements Runnable
{
  final InitialLoader loader;
  
  InitialDoneRunnable(InitialLoader loader)
  {
    this.loader = loader;
  }
  
  public final void run() {
	    this.loader.activity.listView.setAdapter(this.loader.activity.adapter);
	    this.loader.activity.dismissDialog(ApplicationAuditCost.DLGPROGRESS);
	  }
}
