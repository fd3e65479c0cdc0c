/*
 * Reads the static ApkBackUp.progressCount when it runs, not when it is posted, so the dialog
 * shows the count at that moment.
 */
package com.telvevan.total.apkbackup;

final class SkipProgressUpdater
	implements Runnable
{
	final BackupTask task;

	SkipProgressUpdater(BackupTask backuptask)
	{
		task = backuptask;
	}

	@Override
	public final void run()
	{
		// Runs on the UI thread through the handler. progressCount is the number of apps handled
		// so far.
		task.owner.progressDialog.setProgress(ApkBackUp.progressCount);
	}
}
