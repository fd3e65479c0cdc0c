/*
 * Last step of SmsBackupRunnable: it dismisses the progress dialog and shows the success message.
 * An exception from either call is swallowed.
 */
package com.telvevan.total.sms;

final class SmsBackupFinishRunnable implements Runnable
{
	final SmsBackupRunnable owner;
	SmsBackupFinishRunnable(final SmsBackupRunnable smsBackup)
	{
		owner = smsBackup;
	}
	
	public final void run()
	{
		try
		{
			owner.owner.progressDialog.dismiss();
			Setting.showMessage(owner.owner, "Backup taken successfully");
		}catch(final Exception ignored)
		{}
	}
}
