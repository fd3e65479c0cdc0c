/*
 * Checks a PIN typed by the user against SmsStore and, on a match, opens ConversitionList with the
 * PIN passed as the "pwd" extra. A link text instead sends the user to SignInSMSBlocker with
 * "NewSignUp" set to 1 to create a new account. Errors are written into an inline text view rather
 * than shown in dialogs.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.Timer;

public class LoginSMSBlocker extends Activity implements View.OnClickListener {
	Button continueButton;
	EditText pinEdit;
	TextView errorText;
	TextView createUserText;
	SmsStore db;
	String errorMessage;
	Timer timer = new Timer();

	@Override
	public void onClick(View v) {
		Intent intent = null;
		boolean valid = false;
		switch (v.getId()) {

		case R.id.btnContinue: {
			errorMessage = "";
			// The empty check uses the raw text, so "   " passes here and is then rejected as too
			// short because its trimmed length is 0; "12 " likewise trims to two characters.
			if (pinEdit.getText().toString().equals("")
					|| pinEdit.getText().toString().equals("")) {
				errorMessage = "Please enter pin";
			} else if (pinEdit.getText().toString().trim().length() < 4) {
				errorMessage = "Pin too Short(min 4 Char)";
			} else
				valid = true;
			if (valid) {
				// Clears any earlier error, since errorMessage is empty on this path.
				errorText.setText(errorMessage);
				// The trimmed PIN is both checked and forwarded, so surrounding spaces never
				// affect the match.
				if (db.checkPassword(pinEdit.getText().toString().trim())) {
					intent = new Intent(LoginSMSBlocker.this,
							ConversitionList.class);
					intent.putExtra("pwd", pinEdit.getText().toString().trim());
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else {
					errorMessage = "Invalid pin";
					errorText.setText(errorMessage);
				}

			} else {
				errorText.setText(errorMessage);
			}

			break;
		}

		case R.id.txt_create_new_user: {

			intent = new Intent(LoginSMSBlocker.this, SignInSMSBlocker.class);
			intent.putExtra("NewSignUp", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_loginsmsblocker);
		db = new SmsStore(this);
		continueButton = (Button) findViewById(R.id.btnContinue);
		continueButton.setOnClickListener(this);
		createUserText = (TextView) findViewById(R.id.txt_create_new_user);
		createUserText.setOnClickListener(this);
		errorText = (TextView) findViewById(R.id.txt_error);
		pinEdit = (EditText) findViewById(R.id.edit_choose_pin);
	}
}
