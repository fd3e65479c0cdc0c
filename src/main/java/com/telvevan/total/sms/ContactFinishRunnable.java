/*
 * Dismisses Setting's progress dialog and reports success once every row is synced. Unlike the
 * empty case, a dismiss failure is not caught.
 */
package com.telvevan.total.sms;

final class ContactFinishRunnable  implements Runnable {
	final ContactBackupRunnable owner;
	
	ContactFinishRunnable(final ContactBackupRunnable contactBackup)
	{
		this.owner = contactBackup;
	}
	
	public final void run()
	{
		owner.owner.progressDialog.dismiss();
		Setting.showMessage(this.owner.owner, "Backup taken successfully");
	}
}
