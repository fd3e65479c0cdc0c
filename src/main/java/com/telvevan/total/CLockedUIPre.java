/*
 * Starts a lock: shows the lock message with a Close button, sounds a looping alarm and runs three
 * repeating tasks on a Timer. Unless started as "demo", it writes lckon=1 to the config file,
 * which CSimChangeSrv.onCreate reads to bring the lock back when the service starts again. The
 * static current and appContext let other classes find the shown lock and use the preference
 * helpers. onDestroy cancels the timer and stops the alarm, so nothing outlives the screen.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.TextView;

import com.telvevan.scan.ConfigFile;

import java.util.Timer;

/**
 * Starts a lock: sounds the alarm and keeps the lock screen (CLockedUI) in front until it is
 * unlocked, then its Close button ends it. A "demo" start locks the same way, but is not restored
 * when the app starts again.
 */
public class CLockedUIPre extends Activity {

	/**
	 * Read by the static preference helpers; it must be set, here or by CLockedUI, before either
	 * helper is called.
	 */
	static Context appContext;
	/** The lock on show, or null. */
	static CLockedUIPre current;

	String message = "";
	AudioManager audioManager;
	MediaPlayer alarmPlayer;
	private final Handler handler = new Handler();
	private PlayerStopRunnable playerStop;
	private Timer timer;

	/**
	 * Returns 0 when the key was never written.
	 */
	static long readLongPref(String key) {
		return PreferenceManager.getDefaultSharedPreferences(appContext).getLong(key, 0);
	}

	static void writeLongPref(String key, long value) {
		PreferenceManager.getDefaultSharedPreferences(appContext).edit().putLong(key, value).commit();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Log.v("CLockedUIPre", "onCreate()");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.lockedui_pre);
			appContext = getApplicationContext();
			// A new lock replaces an old one, so only one alarm screen is ever tracked in current.
			if (current != null)
				current.finish(); // the alarm screen of a lock lifted on the PIN pad
			current = this;
			Bundle extras = getIntent().getExtras();
			String startType = "";
			if (extras != null) {
				if (extras.getString("statusmsg") != null)
					message = extras.getString("statusmsg");
				if (extras.getString("starttype") != null)
					startType = extras.getString("starttype");
			}
			((TextView) findViewById(R.id.textViewLockMsg)).setText(message);
			findViewById(R.id.btnClose).setOnClickListener(new PreLockedUiCloseListener(this));

			// Resets the lock state; CSmsCommandReceiver writes 5 on a remote unlock and treats 5
			// as "lock lifted, may lock again".
			writeLongPref("lckpse", 0);
			// A demo lock leaves lckon alone, so it is not restored after the app starts again.
			if (!startType.equals("demo")) {
				ConfigFile cfg = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
				cfg.load();
				cfg.setValue("lckon", "1");
				cfg.save();
			}

			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// Looping keeps the alarm going until playerStop runs, 60000 ms (one minute) later or
			// earlier from onDestroy.
			alarmPlayer = MediaPlayer.create(this, R.raw.alarm);
			alarmPlayer.setLooping(true);
			alarmPlayer.start();
			playerStop = new PlayerStopRunnable(this);
			handler.postDelayed(playerStop, 60000);

			timer = new Timer();
			// Each task first runs after 1000 ms and then every 2000 ms on the Timer's own thread,
			// not on the UI thread.
			timer.schedule(new LockScreenRestartTask(this), 1000, 2000);
			timer.schedule(new VolumeResetTask(this), 1000, 2000);
			timer.schedule(new CloseSystemDialogsTask(this), 1000, 2000);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CLockedUIPre", "" + ex.getMessage());
		}
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops all three repeating tasks at once.
		if (timer != null)
			timer.cancel();
		if (playerStop != null) {
			// The pending delayed stop is dropped and run at once instead, so the alarm ends with
			// the screen rather than up to a minute later.
			handler.removeCallbacks(playerStop);
			try {
				playerStop.run();
			} catch (IllegalStateException e) {
				// the alarm had already stopped
			}
		}
		if (current == this)
			current = null;
		super.onDestroy();
	}
}
