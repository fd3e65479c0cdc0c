/*
 * Runs a started service that, on each start command, schedules an SmsBackupTask on its timer, to
 * run at once and then every minute. The service passes itself to the task, so the task can reach
 * the fields kept here: the store, the cursor, the Gmail address, the current SMS id, the upload
 * and failure counters, and the notification helper and id. deviceConnected and isWifiConnected
 * give the task network checks. onCreate must build the store before any start command, because
 * the task reads it.
 */
package com.telvevan.total.sms;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.util.Log;
import com.telvevan.total.contactbackup.NetworkChecker;

import java.util.Timer;

public class MySMSBackupServices extends Service {

	public NotificationManager notificationManager;
	public NotificationHelper notificationHelper;
	String gmailAddress;
	Integer currentSmsId;
	public int notificationId = 999;
	SmsStore smsStore;
	Cursor cursor;

	Boolean loggedIn;
	int uploadedCount = 0;
	int failedCount = 0;

	public MySMSBackupServices() {
		notificationHelper = new NotificationHelper(this);
	}

	final boolean deviceConnected() {
		return new NetworkChecker(getApplicationContext()).isConnected();
	}

	public final boolean isWifiConnected() {
		boolean status = false;
		boolean b1 = ((WifiManager) getSystemService(Context.WIFI_SERVICE))
				.isWifiEnabled();
		// The Wi-Fi network info is read only while Wi-Fi is enabled, so a disabled radio always
		// yields false.
		if (b1) {
			NetworkInfo wifi = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			status = wifi.isConnected();
		}
		return status;
	}

	private Timer timer = new Timer();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		smsStore = new SmsStore(getApplicationContext());
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("MyServices", "[onStartCommand]");
		// 1 * 60 * 1000 is 60,000 ms. Each start command adds another task to the same timer, so
		// two starts give two tasks that each run every minute.
		timer.scheduleAtFixedRate(new SmsBackupTask(this), 0, 1 * 60 * 1000);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Cancelling the timer stops every task that was scheduled on it.
		timer.cancel();
	}
}
