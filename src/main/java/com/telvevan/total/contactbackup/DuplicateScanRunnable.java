/*
 * Walks count rows of the activity's duplicate cursor, asks backupManager to delete duplicates for
 * each row's MD5, and adds the number removed to dedupCounter, which is never reset here. Each row
 * posts a progress update to dedupHandler. At the end, a result toast and then checkSyncStatus are
 * posted, in that order, to progressHandler.
 */
package com.telvevan.total.contactbackup;

final class DuplicateScanRunnable implements Runnable {

	final ContentProviderActivity activity;
	
	private final int count;
	
	DuplicateScanRunnable(ContentProviderActivity activity,
						int count) {
		this.activity = activity;
		this.count = count;
	}
	
	@Override
	public final void run() {
		for (int i = 0; i < count; i++) {
			activity.currentMd5 = activity.duplicateCursor.getString(
					activity.duplicateCursor.getColumnIndex
					("MD5"));
			ContentProviderActivity.dedupProgress = i;
			int thisLoopCount = 0;
			try {
				thisLoopCount = activity.backupManager
						.deleteDuplicates(activity.currentMd5);
				activity.dedupCounter += thisLoopCount;
			} catch (Exception ex1) {
				ex1.printStackTrace();
			}

			activity.dedupHandler.post(new DuplicateProgressRunnable(this));
			activity.duplicateCursor.moveToNext();
		}
		activity.progressHandler.post(new DuplicateResultRunnable(this));
		activity.progressHandler.post(new DuplicateDoneRunnable(this));
	}
}
