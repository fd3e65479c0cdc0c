/*
 * Moves the dedup dialog to dedupProgress + 1, which turns the scan's 0-based row index into a
 * 1-based count.
 */
package com.telvevan.total.contactbackup;

final class DuplicateProgressRunnable implements Runnable {
	
	final DuplicateScanRunnable scan;
	
	DuplicateProgressRunnable(DuplicateScanRunnable scan) {
		this.scan = scan;
	}
	
	@Override
	public final void run() {
		scan.activity.dedupDialog.setProgress
			(ContentProviderActivity.dedupProgress + 1);
	}
}
