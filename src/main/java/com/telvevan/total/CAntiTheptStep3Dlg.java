/*
 * Final setup step: shows the locate, lock and wipe SMS commands built from the password in the
 * "pass" extra, with buttons to finish or run a test. The password and context are static, so they
 * are shared across instances. The static setPreferenceFlag helper writes through that context for
 * other code.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

public class CAntiTheptStep3Dlg extends Activity {

	static Context context;
	static String password = "";
	
	/**
	 * Stores 1 as a long under preferenceName in the default shared preferences. Relies on the
	 * static context, so onCreate must have run first. Returns false on any exception.
	 */
	public static boolean setPreferenceFlag(String preferenceName) {
		try {
			SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
			editor.putLong(preferenceName, 1);
			editor.commit();
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CAntiTheptStep3Dlg", ex.getMessage());
		}
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Log.v("CAntiTheptStep3Dlg", "onCreate()");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.antitheft_step_3_);
			context = this;
			
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				password = extras.getString("pass");
			}

			// The returned view is not kept.
			findViewById(R.id.textViewLocateDevice);
			TextView txtLocate = (TextView) findViewById(R.id.textViewLocate);
			TextView txtLock = (TextView) findViewById(R.id.textViewLock);
			TextView txtWipe = (TextView) findViewById(R.id.textViewWipe);

			// Each command is a lowercase keyword, a space and the password, so password "1234"
			// gives "nxlock 1234". The settings help text shows the same keywords in uppercase.
			txtLocate.setText("nxlocate " + password);
			txtLock.setText("nxlock " + password);
			txtWipe.setText("nxwipe " + password);

			// Mandatory input step
			Button btnFinish = (Button) findViewById(R.id.btnFinish);
			// tie the Finish button to its listener
			btnFinish.setOnClickListener(new FinishListener(this));

			Button btnTest = (Button) findViewById(R.id.btnTestAntiTheft);
			btnTest.setOnClickListener(new TestStartListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CAntiTheptStep3Dlg", ex.getMessage());

		}

	}
}
