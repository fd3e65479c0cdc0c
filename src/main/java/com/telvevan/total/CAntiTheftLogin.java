/*
 * Shows the anti-theft login screen and wires its Forgot and Go buttons to listeners that receive
 * this activity. When a child activity started with request code 0 returns, this screen closes
 * whatever the result was.
 */
package com.telvevan.total;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

public class CAntiTheftLogin extends Activity {
	/**
	 * Static so the static showAlert can build dialogs; it holds the instance last passed through
	 * onCreate.
	 */
	static Context context;

	// Show Alert
	public static void showAlert(String title, String message) {
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		alt_bld.setMessage(message);
		alt_bld.setTitle(title);
		alt_bld.setPositiveButton("OK", null);
		alt_bld.setCancelable(true);

		AlertDialog alert = alt_bld.create();
		alert.show();
	}

	// Activity Result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 0 is handled; results for any other code are ignored.
		switch (requestCode) {

		case 0:
			finish();
			break;
		}
	}

	// Activity Create
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.antitheft_login);
			context = this;
		} catch (Exception exc) {
			exc.printStackTrace();
			Log.v("CAntiTheftLogin", exc.getMessage());
		}

		Button btnForgot = (Button) findViewById(R.id.btnForgot);
		btnForgot.setOnClickListener(new ForgotPasswordListener(this));

		Button btnGo = (Button) findViewById(R.id.btnGo);
		btnGo.setOnClickListener(new LoginGoClickListener(this));

	}
}
