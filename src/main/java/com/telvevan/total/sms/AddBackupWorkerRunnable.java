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
		for(String name : owner.owner.pendingNames)
		{
			owner.owner.backupMessages(name);
		}
		owner.handler.post(new AddBackupResultRunnable(this));
	}
}
