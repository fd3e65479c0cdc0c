/*
 * Runnable that puts the static ApkBackUp.progressCount into the owner's progress dialog; it keeps
 * only the BackupTask reference.
 */
package com.telvevan.total.apkbackup;

final class CopyProgressUpdater
	implements Runnable
{
	final BackupTask task;

	CopyProgressUpdater(BackupTask backuptask)
	{
		task = backuptask;
	}

	@Override
	public final void run()
	{
		// Runs on the UI thread through the handler after a file has been copied.
		task.owner.progressDialog
		.setProgress(ApkBackUp.progressCount);
	}
}
