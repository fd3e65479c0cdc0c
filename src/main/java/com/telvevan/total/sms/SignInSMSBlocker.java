/*
 * Sign-up screen that sets a pin and a group name. On create it reads map_value from the
 * configuration and the NewSignUp extra. If map_value is "true" and the screen was not opened for
 * a new sign up, it forwards to LoginSMSBlocker. On Continue it validates the input, stores the
 * pin with the group name in tbl_password_master unless that pin already exists, marks the
 * configuration updated and opens ConversitionList with the pin.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevan.total.R;

public class SignInSMSBlocker extends Activity implements View.OnClickListener
{

	Button continueButton;
	EditText pinInput;
	EditText rePinInput;
	TextView errorText;
	String errorMessage;
	String mapValue;

	SmsStore dbHelper;
	EditText groupInput;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_sign_in);

		dbHelper = new SmsStore(this);

		// A pin already set up sends the user to the login screen,
		// unless this screen was opened for a new sign up.
		Integer isNewSignUp = null;
		try
		{
			Cursor configCursor = dbHelper.getConfiguration();
			// On an empty configuration cursor this move fails and getString throws, so control
			// lands in the catch.
			configCursor.moveToPosition(0);
			mapValue = configCursor.getString(configCursor
					.getColumnIndex("map_value"));
			configCursor.close();
			
			
			Bundle bundle = getIntent().getExtras();
			// With no extras the bundle is null and this throws, leaving isNewSignUp null. Extras
			// that lack the key give 0.
			isNewSignUp = bundle.getInt("NewSignUp");
			
		} catch (Exception e)
		{
			// Reached when the configuration read or the extras lookup fails. It redirects only if
			// map_value had already been read as "true".
			if ("true".equals(mapValue))
			{
				Intent i = new Intent(this, LoginSMSBlocker.class);
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}

		}
		if (isNewSignUp != null)
		{
			try
			{
				// For example, NewSignUp 0 with map_value "true" redirects, while 1 keeps this
				// screen. A null mapValue throws here and is ignored.
				if (isNewSignUp.intValue() != 1 && mapValue.equals("true"))
				{
					Intent i = new Intent(this, LoginSMSBlocker.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}
			} catch (Exception e)
			{
			}
		}
		// Setup continues even after a redirect above.
		continueButton = (Button) findViewById(R.id.btnContinue);
		continueButton.setOnClickListener(this);
		errorText = (TextView) findViewById(R.id.txt_error);
		pinInput = (EditText) findViewById(R.id.edit_choose_pin);
		rePinInput = (EditText) findViewById(R.id.edit_re_enter_pin);
		groupInput = (EditText) findViewById(R.id.edit_group);
		// The default group name is one past the highest stored password id; for example, a
		// maximum id of 3 gives "Group4".
		Integer lastPassowrdId = dbHelper.getMaxPasswordId();
		groupInput.setText("Group"
				+ (String.valueOf(lastPassowrdId.intValue() + 1)));

	}

	@Override
	public void onClick(View view)
	{
		boolean isValid = true;
		switch (view.getId())
		{
		case R.id.btnContinue:
			errorMessage = "";
			if (pinInput.getText().toString().equals("")
					|| pinInput.getText().toString().equals(""))
			{
				isValid = false;
				errorMessage = "Please enter pin";

			}
			else if (pinInput.getText().toString().trim().length() < 4)
			{
				isValid = false;
				errorMessage = "Pin too Short(min 4 Char)";
			}
			else if (groupInput.getText().toString().trim().equals("")
					|| groupInput.getText().toString().equals(null))
			{
				isValid = false;
				errorMessage = "Please Enter group name";
			}

			else if (!pinInput.getText().toString().trim()
					.equals(rePinInput.getText().toString().trim()))
			{
				isValid = false;
				errorMessage = "Both pin are not matching, please check retype pin";
			}

			if (isValid)
			{
				// errorMessage is empty here, so this clears any earlier error.
				errorText.setText(errorMessage);

				String pin = pinInput.getText().toString().trim();
				String groupName = groupInput.getText().toString();
				dbHelper.db.isOpen();
				// Store the pin only when it is not saved yet.
				Boolean exists = false;
				// The query is parameterized. A matching pin means no new row is inserted, so the
				// group name typed for it is not stored.
				Cursor passwordCursor = dbHelper.db.rawQuery(
						"select * from tbl_password_master where password = ?",
						new String[] { pin });
				if (passwordCursor != null)
				{
					if (passwordCursor.moveToFirst())
					{
						exists = true;
					}
					passwordCursor.close();
				}
				if (!exists)
				{
					ContentValues values = new ContentValues();
					values.put("password", pin);
					values.put("group_name", groupName);
					dbHelper.db.insert("tbl_password_master", null, values);
				}

				// Runs whether or not a row was inserted.
				dbHelper.markConfigurationUpdated();
                Intent i = new Intent(this, ConversitionList.class);
				// The trimmed pin is passed on, the same value that was looked up and stored.
				i.putExtra("pwd", pinInput.getText().toString().trim());
				i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
			else
			{
				errorText.setText(errorMessage);
			}

			break;
		}
	}

}
