/*
 * Copies Setting.processed into the progress dialog. It is posted once per synced row so the bar
 * advances on the UI thread.
 */
package com.telvevan.total.sms;

final class ContactProgressRunnable  implements Runnable
{
	final ContactBackupRunnable owner;
	
	ContactProgressRunnable(final ContactBackupRunnable contactBackup)
	{
		owner = contactBackup;
	}
	
	public final void run()
	{
		owner.owner.progressDialog.setProgress(Setting.processed);
	}
}
