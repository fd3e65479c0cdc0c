/*
 * A timer callback that does no UI work itself; each tick posts a RefreshRunnable so updateStatus
 * runs on uiHandler.
 */
package com.telvevan.total.contactbackup;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {

	final ContentProviderActivity activity;
	
	RefreshTimerTask(ContentProviderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		activity.uiHandler.post(new RefreshRunnable(
				this));
		
	}
}
