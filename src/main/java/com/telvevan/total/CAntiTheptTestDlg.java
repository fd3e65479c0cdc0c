/*
 * Test screen for the anti-theft commands. It keeps the "pass" extra in a static password field
 * and leaves sending to CommandSendListener, which receives this activity. Without extras, the
 * password from an earlier visit remains in place.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

public class CAntiTheptTestDlg extends Activity {
	static Context context;
	static String password = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Log.v("CAntiTheptTestDlg", "onCreate()");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.antitheft_test);
			context = this;

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				password = extras.getString("pass");
			}

			// Mandatory input step
			Button btnSend = (Button) findViewById(R.id.btnSend);
			// tie the Send button to its listener
			btnSend.setOnClickListener(new CommandSendListener(this));
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CAntiTheptTestDlg", ex.getMessage());

		}

	}

}
