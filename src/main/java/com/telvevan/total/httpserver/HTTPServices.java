/*
 * Background service that owns the MountPointServer. Bound clients call startServer and
 * stopServer, which record the outcome in the "flag" preference (1 after a start, 0 after a stop).
 * The activity reads that flag on launch and on each status broadcast. Every onStartCommand
 * schedules a ServicePollTask on the shared Timer, first at once and then every 30 seconds, until
 * onDestroy cancels the timer and stops the server.
 */
package com.telvevan.total.httpserver;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.IOException;
import java.util.Timer;

public class HTTPServices extends Service {

	IBinder binder = new ServiceBinder(this);
	SharedPreferences preferences;
	boolean wifiConnected;
	private MountPointServer server;
	private static long CHECK_PERIOD_MS = 30000L; // 30 seconds
	
	Handler handler=new Handler ();
	Timer timer=new Timer();
	

	public final void broadcastWifiStatus() {
		Intent wifiIntent = new Intent("com.telvevan.total.httpserver.WIFI_BRODCAST");
		getApplication().sendBroadcast(wifiIntent);
	}

	public final boolean startServer(Context context) {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			// Success depends only on the constructor not throwing IOException; on failure the
			// flag is left unchanged.
			server = new MountPointServer(this,context);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		// commit writes synchronously, so the value is stored before true is returned.
		preferences.edit().putInt("flag", 1).commit();
		return true;
	}

	public final boolean isWifiConnected() {
		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (info.isConnected()) {
				return true;
			}
		}
		return false;
	}

	public final boolean stopServer(Context context) {
		boolean stopped = false;
		preferences = PreferenceManager.getDefaultSharedPreferences(context);

		// Returns false when no server was created or stop fails; the flag is cleared only after a
		// successful stop.
		if (server != null) {
			if (server.stop()) {
				preferences.edit().putInt("flag", 0).commit();
				stopped = true;
			} else {
				Log.v("", "");
			}
		}
		return stopped;
	}

	@Override
	public IBinder onBind(Intent intent) {		
		return binder;

	}

	@Override
	public void onCreate() {
	
		super.onCreate();
		
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}

	@Override
	public void onDestroy() {	
		super.onDestroy();
		timer.cancel();
		if (server != null) {
			server.stop();
			// Here the flag is cleared whatever stop returns.
			preferences.edit().putInt("flag", 0).commit();
		}
		Log.v("HTTPServices", "onDestroy");
	}

	@Override
	public void onStart(Intent intent, int startid) {	
		
		super.onStart(intent, startid);
	
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		Log.v("HTTPServices", "onStartCommand");
		// Each call adds another task to the same timer, so repeated start requests add more
		// polling.
		timer.scheduleAtFixedRate(new ServicePollTask(this), 0, CHECK_PERIOD_MS);
		return START_REDELIVER_INTENT;
	}
}
