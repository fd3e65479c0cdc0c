package com.telvevan.total.contactbackup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether any network (Wi-Fi or mobile data) is connected.
 */
public class NetworkChecker {
	private final Context context;

	public NetworkChecker(Context context) {
		this.context = context;
	}

	public boolean isConnected() {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
