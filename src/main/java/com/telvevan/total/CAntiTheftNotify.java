/*
 * Lets the user choose two contacts to be told about a SIM change and stores them in two monitor
 * slots of the app database. onCreate wires the checkbox, fields and buttons, then calls
 * loadContacts to fill the four contact strings and shows each pair as "name:number". The pick
 * buttons lead to onActivityResult with request code 1 or 2, which overwrites the matching pair of
 * strings and field text. saveContacts writes whatever the four strings hold back to the slots, so
 * those strings are the state shared by loading, picking and saving.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.telvevan.scan.DeviceDatabase;

import java.io.IOException;

public class CAntiTheftNotify extends Activity {

	/**
	 * These strings, not the EditText text, are what saveContacts passes to the database.
	 */
	String contact2Name, contact2Mobile, contact1Name, contact1Mobile;
	CheckBox simChangeCheckBox;
	Button saveButton;
	EditText contactField1;
	EditText contactField2;
	Context context;
	ImageButton selectContact1Button;
	ImageButton selectContact2Button;

	/**
	 * Reads slot 1 into contact1Name/contact1Mobile and slot 2 into contact2Name/contact2Mobile, using
	 * only the first row of each cursor. Returns false when the database does not open. A missing
	 * or empty cursor leaves the fields as they were.
	 */
	private boolean loadContacts() {
		DatabaseHelper myDbManager = new DatabaseHelper(this);
		try {
			// The asset copy runs before every open. An IOException becomes an Error, and
			// onCreate's catch of Exception does not intercept an Error.
			myDbManager.copyDatabaseFromAssets();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}
		Cursor cur = null;
		try {
			myDbManager.openDatabase();
			// If the database does not open, the method returns false and the four strings keep
			// their values.
			if (!myDbManager.isOpen()) {
				Log.v("CAntiTheftNotify", "Error in DB Opeing");
				return false;
			}
		} catch (SQLException sqle) {
			throw sqle;
		}

		cur = myDbManager.queryMonitorSlot1();

		if (cur != null) {
			// Empty results are skipped, and only the first row is read, because moveToNext steps
			// from the initial position onto row 0.
			if (!(cur.getCount() == 0 || cur.getColumnCount() == 0)) {
				if (cur.moveToNext()) {
					contact1Name = cur.getString(cur.getColumnIndex("NAME"));
					contact1Mobile = cur.getString(cur.getColumnIndex("MOBNO"));
				}
			}
			cur.close();
		}
		// The slot 1 cursor is closed before this variable is reused for slot 2.
		cur = myDbManager.queryMonitorSlot2();
		if (cur != null) {
			if (!(cur.getCount() == 0 || cur.getColumnCount() == 0)) {
				if (cur.moveToNext()) {
					contact2Name = cur.getString(cur.getColumnIndex("NAME"));
					contact2Mobile = cur.getString(cur.getColumnIndex("MOBNO"));
				}
			}
			cur.close();
		}
		myDbManager.close();

		return true;
	}

	/**
	 * Uses the same asset copy and open steps as loadContacts and writes slot 1 before slot 2. It
	 * returns false only when the database does not open. Empty strings for an unpicked slot are
	 * passed on as they are.
	 */
	public final boolean saveContacts() {
		DatabaseHelper myDbManager = new DatabaseHelper(this);
		try {
			myDbManager.copyDatabaseFromAssets();
		} catch (IOException ioe) {
			throw new Error("Unable to create database");
		}

		try {
			myDbManager.openDatabase();
			if (!myDbManager.isOpen()) {
				Log.v("CAntiTheftNotify", "Error in DB Opeing");
				return false;
			}
		} catch (SQLException sqle) {
			throw sqle;
		}

		myDbManager.updateMonitorSlot1(contact1Name, contact1Mobile);
		myDbManager.updateMonitorSlot2(contact2Name, contact2Mobile);
		myDbManager.close();

		return true;
	}

	/**
	 * Request code 1 belongs to the first contact field and 2 to the second. Any other code or a
	 * non-OK result changes nothing, and both branches differ only in the field and strings they
	 * set.
	 */
	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		if (reqCode == 1) {
			if (resCode == Activity.RESULT_OK) {

				Uri contactData = data.getData();
				String columns[] = new String[] { Phone.NUMBER, Contacts.DISPLAY_NAME };
				Cursor c = getContentResolver().query(contactData, columns, null, null, null);

				String phoneNumber = "";
				String name = "";
				// A contact without a phone row gives an empty cursor and leaves both fields empty.
				if (c != null && c.moveToFirst()) {
					phoneNumber = c.getString(c.getColumnIndex(Phone.NUMBER));
					if (null == phoneNumber)
						phoneNumber = "";
					else {
						// Removes dashes and spaces, so "555-123 4567" becomes "5551234567". Other
						// characters such as "+" or parentheses stay.
						phoneNumber = phoneNumber.replace("-", "").replace(" ", "");
					}
					name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
					if (null == name)
						name = "";
					c.close();
				}
				// The field shows name and number joined with no separator, unlike the
				// "name:number" form set in onCreate.
				contactField1.setText(name + phoneNumber);
				this.contact1Name = name;
				this.contact1Mobile = phoneNumber;
			}
		}
		if (reqCode == 2) {
			if (resCode == Activity.RESULT_OK) {

				Uri contactData = data.getData();
				String columns[] = new String[] { Phone.NUMBER, Contacts.DISPLAY_NAME };
				Cursor c = getContentResolver().query(contactData, columns, null, null, null);

				String phoneNumber = "";
				String name = "";
				if (c != null && c.moveToFirst()) {
					phoneNumber = c.getString(c.getColumnIndex(Phone.NUMBER));
					if (null == phoneNumber)
						phoneNumber = "";
					else {
						phoneNumber = phoneNumber.replace("-", "").replace(" ", "");
					}
					name = c.getString(c.getColumnIndex(Contacts.DISPLAY_NAME));
					if (null == name)
						name = "";
					c.close();
				}
				contactField2.setText(name + phoneNumber);
				this.contact2Name = name;
				this.contact2Mobile = phoneNumber;
			}
		}
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Log.v("CAntiTheftNotify", "onCreate()");
			super.onCreate(savedInstanceState);

			// hide the title bar
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.antitheft_notify);

			context = this;

			// initialization of variables
			contact1Mobile = (contact1Name = "");
			contact2Mobile = (contact2Name = "");

			// set up simCange features
			simChangeCheckBox = (CheckBox) findViewById(R.id.checkBoxNotifySimChange);
			simChangeCheckBox.setOnClickListener(new NotifyToggleClickListener(this));

			// initial
			if (DeviceDatabase.isSimChangeNotify(context)) {
				simChangeCheckBox.setChecked(true);
			} else {
				simChangeCheckBox.setChecked(false);
			}

			contactField1 = (EditText) findViewById(R.id.editTextContact);
			contactField2 = (EditText) findViewById(R.id.editTextContact1);
			saveButton = (Button) findViewById(R.id.btnSave);
			saveButton.setOnClickListener(new NotifySaveListener(this));

			selectContact1Button = (ImageButton) findViewById(R.id.imgBtnSelectContact);
			selectContact1Button.setOnClickListener(new PickContactOneListener(this));
			selectContact2Button = (ImageButton) findViewById(R.id.imgBtnSelectContact1);
			selectContact2Button.setOnClickListener(new PickContactTwoListener(this));

			// Load old values
			loadContacts();
			// The field is blank only when both name and number are null. Otherwise they are
			// joined with a colon, e.g. "Ann:5551234".
			if (contact1Name==null&&contact1Mobile==null) {
				contactField1.setText("");
			}
			else {
				contactField1.setText(contact1Name + ":" + contact1Mobile);
			}
			if (contact2Name==null&&contact2Mobile==null) {
				contactField2.setText("");
			}
			else {
				contactField2.setText(contact2Name + ":" + contact2Mobile);
			}

		} catch (Exception ex) {
			// Any exception during setup is logged, and the screen keeps whatever views were wired
			// before it.
			ex.printStackTrace();
			Log.v("CAntiTheftNotify", ex.getMessage());

		}

	}

}
