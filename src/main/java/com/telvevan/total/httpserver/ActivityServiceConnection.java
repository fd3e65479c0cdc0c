/*
 * Binding callbacks that give AndroidWebServerActivity its HTTPServices instance and carry out a
 * server start the activity requested before binding finished.
 */
package com.telvevan.total.httpserver;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.View;

final class ActivityServiceConnection implements ServiceConnection {
	final AndroidWebServerActivity activity;

	ActivityServiceConnection(AndroidWebServerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onServiceConnected(ComponentName className, IBinder serviceBinder) {
		try {
			activity.bound = true;
			ServiceBinder binderOfService = (ServiceBinder) serviceBinder;
			// Once service is set, the activity's toggle handles taps instead of undoing them.
			activity.service = binderOfService.getService();

			if (activity.startPending) {
				activity.service.startServer(activity.getApplicationContext());
				activity.updateWifiStatus();

				if (!activity.service.isWifiConnected()) {
					activity.runningView.setVisibility(View.INVISIBLE);
				}

				activity.startPending = false;
				activity.startStopButton.setChecked(true);
			}
			// Cleared on both paths so only the first connection after a pending request starts
			// the server.
			activity.startPending = false;
		} catch (Exception ex) {
			Log.v("onServiceConnected", "Cant'start");
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {

		try {
			activity.bound = false;
			// With service cleared, toggle taps are undone until a new binding arrives.
			activity.service = null;
		} catch (Exception ex) {

		}
	}
}
