/*
 * Posted by ContactBackupRunnable once the backup loop and configuration writes end; it calls the
 * activity's checkSyncStatus.
 */
package com.telvevan.total.contactbackup;

final class FinishBackupRunnable implements Runnable {

	final ContactBackupRunnable backupTask;
	
	FinishBackupRunnable(ContactBackupRunnable backupTask) {
		this.backupTask = backupTask;
	}
	
	@Override
	public final void run() {
		backupTask.activity.checkSyncStatus();
	}
}
