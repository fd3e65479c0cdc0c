package com.telvevan.total.sms;

final class MmsBackupProgressRunnable  implements Runnable
{
	final SmsBackupRunnable owner;
	MmsBackupProgressRunnable(final SmsBackupRunnable smsBackup)
	{
		owner = smsBackup;
	}
	
	public final  void run()
	{
		owner.owner.progressDialog.setProgress(Setting.processed);
	}
}
