/*
 * On start, registers CScreenReceiver for screen on and off, then checks the SIM and, if that did
 * not lock, restores a lock recorded as lckon=1 in the config file. The service is itself the
 * Runnable posted on handler for auto-lock; scheduleAutoLock always clears it first, so at most
 * one auto-lock is pending. A SIM lock and a restored lock show CLockedUIPre with its alarm, while
 * auto-lock shows only the CLockedUI PIN pad.
 */
package com.telvevan.total;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.DeviceDatabase;

import java.io.IOException;

/**
 * Watches the SIM: when the SIM in the phone is not the one stored at setup ("SIM1"), it texts the
 * notify contacts and/or locks the phone, as the anti-theft settings say. It also brings back a
 * lock that was on show when the app stopped, and runs the auto-lock timer (config SHDLCK and
 * SHDLCKINT minutes, counted from the screen going off).
 */
public class CSimChangeSrv extends Service implements Runnable {

	/**
	 * Posts this service's run for auto-lock; onDestroy removes it.
	 */
	private final Handler handler = new Handler();
	private CScreenReceiver screenReceiver;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.v("CSimChangeSrv", "onCreate()");
		super.onCreate();
		screenReceiver = new CScreenReceiver(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// Registered at run time and unregistered in onDestroy.
		registerReceiver(screenReceiver, filter);
		try {
			// When checkSim already locked the phone, lckon is not read, so the lock is not
			// started twice.
			if (!checkSim()) {
				ConfigFile cfg = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
				cfg.load();
				if ("1".equals(cfg.getValue("lckon")))
					lock("Device locked");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CSimChangeSrv", "" + ex.getMessage());
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only an intent with schdlckscr "1" re-plans the timer.
		if (intent != null && "1".equals(intent.getStringExtra("schdlckscr")))
			scheduleAutoLock();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(this);
		// Matches the registration in onCreate.
		unregisterReceiver(screenReceiver);
		super.onDestroy();
	}

	/** Compares the SIM with the stored one; true when the phone was locked for it. */
	boolean checkSim() {
		String stored = DeviceDatabase.getDeviceInfo("SIM1", this);
		String sim = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
		// no SIM stored at setup, or none to read now: nothing to compare
		if (stored == null || stored.length() == 0 || stored.equals("NA") || sim == null || sim.equals(stored))
			return false;
		Log.v("CSimChangeSrv", "SIM changed");
		// The notify and the lock settings are separate; either, both or neither may act.
		if (DeviceDatabase.isSimChangeNotify(this))
			notifyContacts(sim);
		if (DeviceDatabase.getDeviceFlag("BlockOnSimChange", this)) {
			lock("Device locked (Reason Sim Changed)");
			// Returns true only when a lock was started.
			return true;
		}
		return false;
	}

	/** Texts the two SIM-change contacts (monitor slots 1 and 2). */
	private void notifyContacts(String sim) {
		DatabaseHelper db = new DatabaseHelper(this);
		try {
			db.copyDatabaseFromAssets();
		} catch (IOException ioe) {
			// Failing to copy the database stops the notification with an Error.
			throw new Error("Unable to create database");
		}
		db.openDatabase();
		Cursor[] slots = { db.queryMonitorSlot1(), db.queryMonitorSlot2() };
		for (Cursor cur : slots) {
			// An empty slot or one with no number sends nothing; each cursor is closed either way.
			if (cur.moveToFirst()) {
				String mobNo = cur.getString(cur.getColumnIndex("MOBNO"));
				if (mobNo != null && mobNo.length() != 0)
					SmsManager.getDefault().sendTextMessage(mobNo, null,
							"Security: the SIM card of your friend's phone was changed. New SIM serial: " + sim, null, null);
			}
			cur.close();
		}
		db.close();
	}

	/** Starts or stops the auto-lock timer as the screen and the auto-lock settings say. */
	void scheduleAutoLock() {
		// The pending run is dropped first, so a screen-on or a change in settings always cancels
		// the old timer.
		handler.removeCallbacks(this);
		if (CScreenReceiver.wasScreenOn)
			return;
		ConfigFile cfg = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
		cfg.load();
		if (!"1".equals(cfg.getValue("SHDLCK")))
			return;
		try {
			// Example: SHDLCKINT " 5 " gives 5 × 60000 = 300000 ms; a missing or non-numeric value
			// throws, is logged, and no timer is set.
			handler.postDelayed(this, Integer.parseInt(cfg.getValue("SHDLCKINT").trim()) * 60000L);
		} catch (Exception ex) {
			Log.v("CSimChangeSrv", "no auto-lock time: " + ex.getMessage());
		}
	}

	/** The auto-lock time is up: the PIN pad comes up, without the alarm. */
	@Override
	public void run() {
		// CLockedUI is started directly, so there is no alarm and lckon is not written.
		Intent intent = new Intent(getApplicationContext(), CLockedUI.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("statusmsg", "Device locked (Auto lock)");
		startActivity(intent);
	}

	private void lock(String message) {
		// FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service, not
		// from an activity.
		Intent intent = new Intent(getApplicationContext(), CLockedUIPre.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("statusmsg", message);
		startActivity(intent);
	}
}
