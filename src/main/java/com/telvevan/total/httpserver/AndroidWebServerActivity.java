/*
 * Screen with a toggle that starts and stops the HTTP server run by HTTPServices. onCreate starts
 * the service if it isn't already running, binds to it through ActivityServiceConnection, and
 * restores the toggle from the stored "flag" preference. onClick sends taps to the bound service.
 * WifiStatusReceiver refreshes the address text when the status broadcast arrives, and onDestroy
 * unbinds and unregisters.
 */
package com.telvevan.total.httpserver;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvevan.total.R;

public class AndroidWebServerActivity extends Activity implements View.OnClickListener {

	ToggleButton startStopButton;
	BroadcastReceiver wifiReceiver;

	TextView ipAddressView;
	TextView stoppedView;
	TextView runningView;

	boolean bound = false;
	boolean startPending = false;

	HTTPServices service;

	ServiceConnection serviceConnection = new ActivityServiceConnection(this);

	SharedPreferences preferences;

	// UI handling
	final boolean updateWifiStatus() {

		stoppedView.setVisibility(View.GONE);
		runningView.setVisibility(View.VISIBLE);
		ipAddressView.setVisibility(View.VISIBLE);

		WifiManager wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {

			ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

			if (info.isConnected()) {
				WifiInfo wifiInfo = wifiManager.getConnectionInfo();
				int ipAddress = wifiInfo.getIpAddress();
				String ssid = wifiManager.getConnectionInfo().getSSID();

				String ip;
				// getIpAddress keeps the first part of the address in the low byte, so 0x0101A8C0
				// prints as 192.168.1.1.
				ip = String.format("%d.%d.%d.%d", (ipAddress & 0xff), (ipAddress >> 8 & 0xff), (ipAddress >> 16 & 0xff), (ipAddress >> 24 & 0xff));

				ipAddressView.setText("Connected to WiFi Network " + ssid + ",\n" + " Please access! http://" + ip + ":1111");
			} else {
				ipAddressView.setText("WIFI network is not available, Please check wifi connectivity!");
			}

		} else {
			ipAddressView.setText("WIFI network is not available, Please check wifi connectivity!");
		}
		return false;
	}

	// UI Click Listener
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.BtnStartStop:
			// not bound to the service yet: the tap is undone, the next one works
			if (service == null) {
				startStopButton.setChecked(!startStopButton.isChecked());
				break;
			}
			// The toggle has already switched when onClick runs, so checked means the user asked
			// to start.
			if (startStopButton.isChecked()) {
				if (service.isWifiConnected()) {
					Log.v("BtnStartStop", "wifi is on");
					if (service.startServer(this)) {
						updateWifiStatus();
					} else {
						Log.v("BtnStartStop", "Cant'start");
					}
				} else {
					// Without WiFi the start is refused: the toggle goes back off and a dialog
					// explains why.
					startStopButton.setChecked(false);
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage("WIFI network is not available, Please check wifi connectivity!");
					builder.setTitle("Message");
					builder.setPositiveButton("Ok", new ServerDialogListener(this));
					builder.setCancelable(true);
					builder.create().show();

				}
			} else {

				// The stopped texts show only on a reported stop; after a failed stop the toggle
				// stays off and the views are left as they were.
				if (service.stopServer(this)) {
					stoppedView.setVisibility(View.VISIBLE);
					runningView.setVisibility(View.GONE);
					ipAddressView.setVisibility(View.GONE);
				} else {
					Log.v("BtnStartStop", "Cant'Stop");
				}
			}

			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.nxhttpsrv_layout_main);

			ipAddressView = (TextView) findViewById(R.id.txtview_ip_addr);
			startStopButton = (ToggleButton) findViewById(R.id.BtnStartStop);
			stoppedView = (TextView) findViewById(R.id.txtview1);
			runningView = (TextView) findViewById(R.id.txtview2);

			// try to get ON/OFF flag
			long flag = 0L;

			preferences = PreferenceManager.getDefaultSharedPreferences(this);

			// The flag is stored as an int; HTTPServices writes 1 on start and 0 on stop.
			flag = preferences.getInt("flag", 0);

			// A stored 999 defers a start until the binding connects, where
			// ActivityServiceConnection performs it.
			if (flag == 999L) {
				startPending = true;
			}

			// Start Service If not already running
			boolean serviceRunning = false;
			ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// The service is started only when it isn't already running, because each startService
			// reaches onStartCommand, which schedules another poll task.
			for (RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
				if (HTTPServices.class.getName().equals(serviceInfo.service.getClassName())) {
					serviceRunning = true;
					break;
				}
			}
			if (!serviceRunning) {
				// A started service keeps running after this activity unbinds in onDestroy.
				startService(new Intent("com.telvevan.total.httpserver.HTTPServices").setPackage(getPackageName()));
			} else {
				Log.v("AndroidWebServerActivity", "NanoHTTPDServices is already running!");
			}
			bindService(new Intent(this, HTTPServices.class), serviceConnection, Context.BIND_AUTO_CREATE);

			// Initialize UI elements
			startStopButton.setOnClickListener(this);

			// A flag of 1 means the server was left running, so the toggle is shown on; setChecked
			// does not trigger onClick.
			if (flag == 1L) {
				Log.v("AndroidWebServerActivity", "iflag == 1");
				startStopButton.setChecked(true);
			}
			// Display current Wifi status
			if (startStopButton.isChecked()) {
				updateWifiStatus();
			} else {
				stoppedView.setVisibility(View.VISIBLE);
				runningView.setVisibility(View.GONE);
				ipAddressView.setVisibility(View.GONE);
			}

			// For WiFi Broadcast
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.telvevan.total.httpserver.WIFI_BRODCAST");
			wifiReceiver = new WifiStatusReceiver(this);
			// Registered after preferences and the views are set, since the receiver reads both.
			registerReceiver(wifiReceiver, filter);
			// Asset copying runs on its own thread, off the UI thread.
			Thread icopyTask = new Thread(new IconCopyTask(this));
			icopyTask.start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		if (bound) {
			unbindService(serviceConnection);
			bound = false;
		}
		// unregisterReceiver throws if onCreate failed before registering, so that is caught here.
		try {
			unregisterReceiver(wifiReceiver);
		} catch (Exception ex) {

		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
