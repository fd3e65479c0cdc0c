/*
 * Sets the backup dialog's progress to backupProgress + 1, the 1-based count of the row the backup
 * is on when this runs.
 */
package com.telvevan.total.contactbackup;

final class ProgressUpdateRunnable implements Runnable {

	final ContactBackupRunnable backupTask;
	
	ProgressUpdateRunnable(ContactBackupRunnable backupTask) {
		this.backupTask = backupTask;
	}
	
	@Override
	public final void run() {
		backupTask.activity.backupDialog.setProgress(
				ContentProviderActivity.backupProgress + 1);
	}
}
