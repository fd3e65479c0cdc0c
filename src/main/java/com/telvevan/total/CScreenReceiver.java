/*
 * Records in the static wasScreenOn whether the screen went off or on, then has the service
 * re-plan the auto-lock timer on every broadcast.
 */
package com.telvevan.total;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Follows the screen going off and on (registered by CSimChangeSrv, as these broadcasts reach only
 * receivers registered at run time) and lets the service start or stop the auto-lock timer.
 */
public class CScreenReceiver extends BroadcastReceiver {

	/**
	 * Starts true, so no auto-lock timer runs until a screen-off broadcast has been seen.
	 */
	static boolean wasScreenOn = true;

	final CSimChangeSrv service;

	CScreenReceiver(CSimChangeSrv service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()))
			wasScreenOn = false;
		else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction()))
			wasScreenOn = true;
		// Screen off starts the timer; screen on makes scheduleAutoLock drop it and return.
		service.scheduleAutoLock();
	}
}
