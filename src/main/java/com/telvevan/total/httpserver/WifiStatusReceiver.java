/*
 * Responds to the service's status broadcast by refreshing the activity's address text according
 * to the stored "flag" preference.
 */
package com.telvevan.total.httpserver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

final class WifiStatusReceiver extends BroadcastReceiver {
	final AndroidWebServerActivity activity;

	WifiStatusReceiver(AndroidWebServerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Log.v("AndroidWebServerActivity", "onReceive");
		if (intent.getAction().equals("com.telvevan.total.httpserver.WIFI_BRODCAST")) {
			Log.v("AndroidWebServerActivity", "onReceive[WIFI_STATUS_BROADCAST]");
			long flag = activity.preferences.getInt("flag", 0);
			// Flag 0 or 999 shows the unavailable message and hides the running text; any other
			// value, such as 1 after startServer, re-reads the live WiFi connection.
			if (flag == 999L || flag == 0L) {
				activity.ipAddressView.setText("WIFI network is not available, Please check wifi connectivity!");
				activity.runningView.setVisibility(View.INVISIBLE);
			} else {
				activity.updateWifiStatus();
			}
		}
	}
}
