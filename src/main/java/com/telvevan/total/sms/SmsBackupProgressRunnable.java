/*
 * Copies Setting.processed into the progress bar; it is posted after each provider message is
 * backed up.
 */
package com.telvevan.total.sms;

final class SmsBackupProgressRunnable implements Runnable
{
	final SmsBackupRunnable owner;
	SmsBackupProgressRunnable(final SmsBackupRunnable smsBackup)
	{
		owner = smsBackup;
	}
	
	public final  void run()
	{
		owner.owner.progressDialog.setProgress(Setting.processed);
	}
}
