package com.telvevan.total.contactbackup;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.Timer;

/**
 * Background contact upload, started by the home screen: ContactObserver stores contacts added to
 * the phone, and ServiceUploadTask sends each contact not yet uploaded to the web service every
 * minute.
 */
public class MyServices extends Service {

	ContactDataHelper backupManager;
	FileLogger errorLogger;
	AccessWebServices webService;

	// filled by ServiceUploadTask from the configuration and the stored account
	String deviceName, imei, productKey;
	/** the configuration's flag: "false" until the first local backup is made */
	String backupFlag;
	String userName, password;
	Cursor usersCursor;
	int retryCount = 0;
	int syncCount = 0;

	private ContactObserver contactObserver;
	private Timer timer = new Timer();

	public final boolean isWifiConnected() {
		NetworkInfo wifi = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		return wifi != null && wifi.isConnected();
	}

	public final boolean isInternetAvailable() {
		return new NetworkChecker(getApplicationContext()).isConnected();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		backupManager = new ContactDataHelper(getApplicationContext());
		errorLogger = new FileLogger(getApplicationContext());
		webService = new AccessWebServices(getApplicationContext());
		contactObserver = new ContactObserver(this);
		getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactObserver);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("MyServices", "[onStartCommand]");
		timer.scheduleAtFixedRate(new ServiceUploadTask(this), 0, 1 * 60 * 1000);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		timer.cancel();
		getContentResolver().unregisterContentObserver(contactObserver);
		super.onDestroy();
	}
}
