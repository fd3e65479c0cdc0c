/*
 * Puts a full-screen PIN pad over the display by adding an inflated view straight to the
 * WindowManager instead of using setContentView. Digit, backspace and unlock listeners share this
 * activity's typedPass, passDisplay and unlocked fields, and refreshMask turns typedPass into
 * stars. The static current lets CSmsCommandReceiver reach the shown instance and call unlock,
 * which removes the overlay before finishing. registerSim stores the present SIM serial as "SIM1",
 * the value CSimChangeSrv.checkSim compares against, so the same SIM does not lock the phone
 * again.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.telvevan.scan.DeviceDatabase;

/**
 * The lock screen: a PIN pad laid over the screen through the WindowManager. Only the secret code
 * (UnlockButtonListener) or an "nxunlock" text (CSmsCommandReceiver) removes it.
 */
public class CLockedUI extends Activity {

	/**
	 * Set together with CLockedUIPre.appContext in onCreate, because writeLongPref hands off to
	 * CLockedUIPre, whose helpers read that field.
	 */
	static Context appContext;
	/** The lock screen on show, or null. */
	static CLockedUI current;

	/**
	 * The digits typed so far; only its length is shown, as stars, by refreshMask.
	 */
	String typedPass = "";
	String lockMessage = "";
	/**
	 * Set only by unlock; while it is false the back key is swallowed and onDestroy removes the
	 * overlay itself.
	 */
	boolean unlocked = false;
	TextView passDisplay;
	Button goButton;
	WindowManager wm;
	ViewGroup group;

	static void writeLongPref(String key, long value) {
		CLockedUIPre.writeLongPref(key, value);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Log.v("CLockedUI", "onCreate()");
			super.onCreate(savedInstanceState);
			// Must run before any listener calls writeLongPref, or the CLockedUIPre helpers would
			// have no context to read preferences from.
			appContext = CLockedUIPre.appContext = getApplicationContext();
			current = this;
			Bundle extras = getIntent().getExtras();
			if (extras != null && extras.getString("statusmsg") != null)
				lockMessage = extras.getString("statusmsg");

			// Inflated with no parent because the view goes to the WindowManager, not into this
			// activity's content.
			group = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.lockedui, null);
			((TextView) group.findViewById(R.id.textViewLockMsg)).setText(lockMessage);
			passDisplay = (TextView) group.findViewById(R.id.passDisplay);
			goButton = (Button) group.findViewById(R.id.btnUnlock);

			wm = getWindowManager();
			goButton.setOnClickListener(new UnlockButtonListener(this, wm, group));
			group.findViewById(R.id.btnPin0).setOnClickListener(new PinDigit0Listener(this));
			group.findViewById(R.id.btnPin1).setOnClickListener(new PinDigit1Listener(this));
			group.findViewById(R.id.btnPin2).setOnClickListener(new PinDigit2Listener(this));
			group.findViewById(R.id.btnPin3).setOnClickListener(new PinDigit3Listener(this));
			group.findViewById(R.id.btnPin4).setOnClickListener(new PinDigit4Listener(this));
			group.findViewById(R.id.btnPin5).setOnClickListener(new PinDigit5Listener(this));
			group.findViewById(R.id.btnPin6).setOnClickListener(new PinDigit6Listener(this));
			group.findViewById(R.id.btnPin7).setOnClickListener(new PinDigit7Listener(this));
			group.findViewById(R.id.btnPin8).setOnClickListener(new PinDigit8Listener(this));
			group.findViewById(R.id.btnPin9).setOnClickListener(new PinDigit9Listener(this));
			group.findViewById(R.id.btnPinBack).setOnClickListener(new PinBackspaceListener(this));
			// tapping the code field unlocks like the Unlock key, a tap on the banner brings the
			// lock back to the front, taps elsewhere go nowhere
			passDisplay.setOnClickListener(new ClickDelegateListener(this));
			group.findViewById(R.id.textViewLockMsg).setOnClickListener(new RestartLockedUiListener(this));
			group.setOnClickListener(new NoOpClickListener(this));

			// MATCH_PARENT in both directions covers the whole screen, and FLAG_SHOW_WHEN_LOCKED
			// keeps it visible over the system keyguard.
			WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT,
					WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, 0);
			// From here the view belongs to the window manager, so it must be removed explicitly,
			// as unlock and onDestroy do.
			wm.addView(group, params);
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CLockedUI", "" + ex.getMessage());
		}
	}

	/** Shows one star per typed digit. */
	void refreshMask() {
		StringBuilder mask = new StringBuilder();
		for (int i = 0; i < typedPass.length(); i++)
			mask.append('*');
		passDisplay.setText(mask);
	}

	/** After a SIM-change lock is lifted with the code, the SIM in the phone becomes the known one. */
	void registerSim() {
		TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		DeviceDatabase.setDeviceInfo("SIM1", tMgr.getSimSerialNumber(), this);
	}

	/** Lifts the lock without the PIN pad (remote "nxunlock"). */
	void unlock() {
		unlocked = true;
		// The view is removed before finish because finishing the activity does not take away a
		// view added to the WindowManager.
		wm.removeView(group);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While locked the back key is consumed, so it cannot close the lock screen; once unlocked
		// it behaves as usual.
		if (!unlocked && keyCode == KeyEvent.KEYCODE_BACK)
			return true;
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// Removes the overlay at once when the activity dies while still locked; getParent() is
		// null when the view was never added or is already removed.
		if (!unlocked && group != null && group.getParent() != null)
			wm.removeViewImmediate(group);
		// Cleared only when it still points here, so a newer lock screen that has already replaced
		// current is not lost.
		if (current == this)
			current = null;
		super.onDestroy();
	}
}
