/*
 * Dismisses Setting's progress dialog on the UI thread, ignoring any exception. It is posted when
 * the tblsms cursor has no rows.
 */
package com.telvevan.total.sms;

final class SmsBackupDismissRunnable implements Runnable
{
	final SmsBackupRunnable owner;
	SmsBackupDismissRunnable(final SmsBackupRunnable smsBackup)
	{
		owner = smsBackup;
	}
	
	public final  void run()
	{
		try
		{
			owner.owner.progressDialog.dismiss();
		}catch(final Exception ignored)
		{}
	}
}
