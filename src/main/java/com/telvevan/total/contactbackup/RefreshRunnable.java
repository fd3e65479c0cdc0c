/*
 * Runs on the uiHandler's thread and asks the activity to refresh its status.
 */
package com.telvevan.total.contactbackup;

final class RefreshRunnable implements Runnable {
	
	final RefreshTimerTask task;
	
	RefreshRunnable(RefreshTimerTask task) {
		this.task = task;
	}
	
	@Override
	public final void run() {
		task.activity.updateStatus();
	}
}
