/*
 * Offline activation screen that shows the product and installation keys passed in the starting
 * intent, both in green, and hands the activate button to ActivationKeyClickListener together with
 * this activity. Any exception during setup is printed and logged, and the screen stays open.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

public class COfflineAct extends Activity {
	static Context iContext;
	TextView prokey;
	TextView instkey;
	EditText activationKeyField;

	String keys = "";
	String instkeys = "";
	String pendingKey = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Log.v("COfflineAct", "onCreate()");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.offlineact);
			// Static handle to the most recently created instance, overwritten on each onCreate.
			iContext = this;
			setTitle("Offline Activation");
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				// Without extras both keys stay empty strings; a bundle that lacks either key
				// yields null for it instead.
				keys = extras.getString("prokey");
				instkeys = extras.getString("instkey");
			}

			prokey = (TextView) findViewById(R.id.textViewProductKey);
			instkey = (TextView) findViewById(R.id.textViewInstallationKey);
			activationKeyField = (EditText) findViewById(R.id.editTextActivationKey);
			prokey.setText(keys);
			prokey.setTextColor(Color.GREEN);

			instkey.setText(instkeys);
			instkey.setTextColor(Color.GREEN);

			Button activate = (Button) findViewById(R.id.buttonRegisterOffline);
			activate.setOnClickListener(new ActivationKeyClickListener(this));

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("COfflineAct", ex.getMessage());
		}

	}
}
