/*
 * Copies the shared processed count into the backup owner's progress dialog when run.
 */
package com.telvevan.total.sms;

final class PrivateBackupProgressRunnable  implements Runnable
{
	final SmsBackupRunnable owner;
	PrivateBackupProgressRunnable(final SmsBackupRunnable smsBackup)
	{
		owner = smsBackup;
	}
	
	public final  void run()
	{
		// The count is read at run time, not at construction.
		owner.owner.progressDialog.setProgress(Setting.processed);
	}
}
