/*
 * Posted when a duplicate scan ends, it calls the activity's checkSyncStatus on the handler's
 * thread.
 */
package com.telvevan.total.contactbackup;

final class DuplicateDoneRunnable implements Runnable {

	final DuplicateScanRunnable scan;
	
	DuplicateDoneRunnable(DuplicateScanRunnable scan) {
		this.scan = scan;
	}
	
	@Override
	public final void run() {
		scan.activity.checkSyncStatus();
	}
}
