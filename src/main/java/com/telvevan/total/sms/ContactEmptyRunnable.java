/*
 * UI notice for an empty cursor. It dismisses the progress dialog, ignoring any failure, and still
 * reports a successful backup.
 */
package com.telvevan.total.sms;

final class ContactEmptyRunnable implements Runnable
{
	final ContactBackupRunnable owner;
	ContactEmptyRunnable(final ContactBackupRunnable contactBackup)
	{
		owner = contactBackup;
	}
	
	public final void run()
	{
		try {
			this.owner.owner.progressDialog.dismiss();
		} catch (Exception e) {
		}
		Setting.showMessage(this.owner.owner, "Backup taken successfully");
	}
}
