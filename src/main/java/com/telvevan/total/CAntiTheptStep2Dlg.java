/*
 * Second setup step: the user adds up to five buddy contacts through a contact picker, and
 * saveBuddies stores them together with the password and the SIM serial. The password arrives in
 * the "pass" extra and, like the buddy names and numbers, lives in static fields shared beyond one
 * activity instance. onCreate resets the buddies but keeps the old password when no extras arrive.
 * Picker results use request code 1, while code 0 relays a finished later step back up the chain.
 */
package com.telvevan.total;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Button;

import java.io.IOException;

public class CAntiTheptStep2Dlg extends Activity {
	static Context context;

	/**
	 * Bundle.getString returns null when the extras lack the "pass" key, so this can become null.
	 */
	static String password = "";

	static String buddy1 = "";
	static String buddy2 = "";
	static String buddy3 = "";
	static String buddy4 = "";
	static String buddy5 = "";

	static String buddy1Number = "";
	static String buddy2Number = "";
	static String buddy3Number = "";
	static String buddy4Number = "";
	static String buddy5Number = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Log.v("CAntiTheptStep2Dlg", "onCreate()");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.antitheft_step_2_);
			context = this;

			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				password = extras.getString("pass");
			}

			// Reset on every create, so each visit starts with all five slots empty.
			buddy1 = "";
			buddy2 = "";
			buddy3 = "";
			buddy4 = "";
			buddy5 = "";

			buddy1Number = "";
			buddy2Number = "";
			buddy3Number = "";
			buddy4Number = "";
			buddy5Number = "";

			Button btnNext = (Button) findViewById(R.id.btnNext);
			btnNext.setOnClickListener(new ProceedToStep3Listener(this));

			Button btnAddBuddy = (Button) findViewById(R.id.btnAddBuddy);
			btnAddBuddy.setOnClickListener(new ContactPickListener(this));

		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CAntiTheptStep2Dlg", ex.getMessage());

		}

	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		if (reqCode == 0) {
			if (resCode == Activity.RESULT_OK) {
				if (getParent() == null) {
					setResult(Activity.RESULT_OK, data);
				} else {
					getParent().setResult(Activity.RESULT_OK, data);
				}
				finish();
			}

		} else if (reqCode == 1) {
			if (resCode == Activity.RESULT_OK) {
				// Let's read the contact
				Uri contactData = data.getData();
				String name = "";
				String phone = "";
				// managedQuery leaves this cursor to the activity lifecycle, which is why it is
				// not closed here.
				Cursor c = managedQuery(contactData, null, null, null, null);
				if (c.moveToFirst()) {
					name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
					String hasPhone = c.getString(c.getColumnIndex(Contacts.HAS_PHONE_NUMBER));

					String id = c.getString(c.getColumnIndex(Contacts._ID));

					// HAS_PHONE_NUMBER is read as text. Only "1" triggers the phone lookup;
					// otherwise the buddy is stored with an empty number.
					if (hasPhone.equalsIgnoreCase("1")) {
						Cursor phones = getContentResolver().query(Phone.CONTENT_URI, null, Phone.CONTACT_ID + " = ?", new String[] { id }, null);
						// Only the first phone row of the contact is used.
						if (phones.moveToNext()) {
							phone = phones.getString(phones.getColumnIndex(Phone.NUMBER));

						}
						phones.close();
					}

					// Duplicates are matched by display name only. If buddy1 is "Ann", picking
					// another "Ann" with a different number shows the alert. A contact with an
					// empty name equals the empty slots and also takes the alert path.
					if (!(buddy1.contentEquals(name) || buddy2.contentEquals(name) || buddy3.contentEquals(name) || buddy4.contentEquals(name) || buddy5.contentEquals(name))) {
						// The first slot with an empty name takes the pick, and its button is
						// shown with the name. Once all five are filled, a new pick is dropped
						// with no message.
						if (buddy1.length() == 0) {
							Button btnBuddy1 = (Button) findViewById(R.id.btnBuddy1);
							btnBuddy1.setVisibility(Button.VISIBLE);
							btnBuddy1.setText(name);
							buddy1 = name;
							buddy1Number = phone;
						} else if (buddy2.length() == 0) {
							Button btnBuddy2 = (Button) findViewById(R.id.btnBuddy2);
							btnBuddy2.setVisibility(Button.VISIBLE);
							btnBuddy2.setText(name);
							buddy2 = name;
							buddy2Number = phone;
						} else if (buddy3.length() == 0) {
							Button btnBuddy3 = (Button) findViewById(R.id.btnBuddy3);
							btnBuddy3.setVisibility(Button.VISIBLE);
							btnBuddy3.setText(name);
							buddy3 = name;
							buddy3Number = phone;
						} else if (buddy4.length() == 0) {
							Button btnBuddy4 = (Button) findViewById(R.id.btnBuddy4);
							btnBuddy4.setVisibility(Button.VISIBLE);
							btnBuddy4.setText(name);
							buddy4 = name;
							buddy4Number = phone;
						} else if (buddy5.length() == 0) {
							Button btnBuddy5 = (Button) findViewById(R.id.btnBuddy5);
							btnBuddy5.setVisibility(Button.VISIBLE);
							btnBuddy5.setText(name);
							buddy5 = name;
							buddy5Number = phone;
						}

					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(context);
						builder.setMessage("Selected contact is already added in buddy list : " + name);
						builder.setTitle("Alert!");
						builder.setPositiveButton("OK", null);
						builder.setCancelable(true);
						builder.create().show();

					}
				}
			}

		}
	}

	/**
	 * Uses the same asset copy and open steps as the notify screen. Only filled slots are written,
	 * by slot numbers 1 to 5, so an empty slot leaves its stored row as it was. It then stores the
	 * password under "AntiTheft" and the current SIM serial under "SIM1", and returns false only
	 * if the database does not open.
	 */
	public final boolean saveBuddies() {

		DatabaseHelper myDbManager = new DatabaseHelper(this);
		try {
			myDbManager.copyDatabaseFromAssets();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		try {

			myDbManager.openDatabase();

			if (!myDbManager.isOpen()) {
				Log.v("CAntiTheptStep2Dlg", "Error in DB Opeing");
				return false;
			}
		} catch (SQLException sqle) {
			throw sqle;
		}

		if (buddy1.length() > 0)
			myDbManager.updateMonitor(1, buddy1, buddy1Number);
		if (buddy2.length() > 0)
			myDbManager.updateMonitor(2, buddy2, buddy2Number);
		if (buddy3.length() > 0)
			myDbManager.updateMonitor(3, buddy3, buddy3Number);
		if (buddy4.length() > 0)
			myDbManager.updateMonitor(4, buddy4, buddy4Number);
		if (buddy5.length() > 0)
			myDbManager.updateMonitor(5, buddy5, buddy5Number);

		myDbManager.updateAccount("AntiTheft", password);
		TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// getSimSerialNumber can return null, for example when no SIM is present, and that value
		// is passed on as it is.
		myDbManager.saveDeviceInfo("SIM1", tMgr.getSimSerialNumber());

		myDbManager.close();

		return true;
	}
}
