/*
 * Keeps one RealTimeScanObserver watching each folder in WATCHED_FOLDERS for as long as the
 * service lives. Observers are started in onCreate and stopped in onDestroy, and the list holds
 * them in between. START_STICKY asks the system to restart the service after it is killed, and
 * onCreate then sets up the watching again.
 */
package com.telvevan.total;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.telvevan.scan.RealTimeScanObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Real-time protection: watches the memory card's folders and has each file written there
 * scanned by CRealTimeScanSrv.
 */
public class CNxFileMonSrv extends Service
{
	/** The watched folders; each ends in '/', as RealTimeScanObserver appends the file name. */
	static final String[] WATCHED_FOLDERS = { "/sdcard/", "/sdcard/Download/" };
	/** Kept here, as an observer that is collected stops watching. */
	final List<RealTimeScanObserver> observers = new ArrayList<RealTimeScanObserver>();

	@Override
	public IBinder onBind(Intent intent)
	{
		// The service is only started, never bound, so there is no binder to hand out.
		return null;
	}

	@Override
	public void onCreate()
	{
		Log.d("CNxFileMonSrv", "onCreate()");
		super.onCreate();
		for (String folder : WATCHED_FOLDERS)
		{
			RealTimeScanObserver observer = new RealTimeScanObserver(this, folder);
			observer.startWatching();
			observers.add(observer);
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		// The intent is ignored; all the work is set up in onCreate.
		return START_STICKY;
	}

	@Override
	public void onDestroy()
	{
		Log.d("CNxFileMonSrv", "onDestroy()");
		// Every observer started in onCreate is stopped here, so no watch outlives the service.
		for (RealTimeScanObserver observer : observers)
			observer.stopWatching();
		super.onDestroy();
	}
}
