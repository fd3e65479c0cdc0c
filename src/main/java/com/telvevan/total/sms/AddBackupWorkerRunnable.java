/*
 * Background worker that backs up the messages of each backupNumbers entry in order. It then posts
 * AddBackupResultRunnable through the count task's handler.
 */
package com.telvevan.total.sms;

final class AddBackupWorkerRunnable  implements Runnable
{
	final AddBackupCountTask owner;
	
	AddBackupWorkerRunnable(final AddBackupCountTask addBackupTask)
	{
		this.owner = addBackupTask;
	}
	
	public final  void run()
	{
		for(String number : owner.owner.backupNumbers)
		{
			owner.owner.backupMessages(number);
		}
		owner.handler.post(new AddBackupResultRunnable(this));
	}
}
