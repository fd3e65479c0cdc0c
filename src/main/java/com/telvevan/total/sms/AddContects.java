/*
 * Adds a name and phone number to tbl_block_master through SmsStore's database, then moves any
 * existing messages for that number. onCreate must run first: it reads the pwd, name and number
 * extras and looks up passwordId. On save, the number has its dashes and spaces removed and is
 * checked for length. Its last ten characters are matched as a suffix against stored numbers to
 * reject duplicates. After an insert, the SMS content provider is queried for that suffix. If
 * messages match, a progress dialog is shown and SmsMigrateTask runs on a new thread; otherwise
 * control returns to ContectList.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevan.total.R;

import java.util.Timer;

public class AddContects extends Activity implements View.OnClickListener {

	Button saveButton;
	TextView errorText;
	EditText nameField, numberField;
	/**
	 * Reset to 0 before each migration starts; being static, it is shared by every instance of
	 * this activity.
	 */
	static int progressCount = 0;
	String errorMessage;
	SmsStore smsStore;
	String password;
	/**
	 * Looked up from the pwd extra in onCreate. The save path calls toString on it, so it needs
	 * that lookup to have succeeded.
	 */
	Integer passwordId;
	ProgressDialog progressDialog;
	Timer timer = new Timer();
	Handler handler = new Handler();

	@Override
	public void onClick(View v) {
		String contactName = "";
		switch (v.getId()) {
		case R.id.btnSaveContects:
			// Result code for the save path: 0 means an invalid number or a failed insert, 1 means
			// inserted, and 2 means the number is already present.
			int isValid = 1;
			errorMessage = "";
			// Length counts characters, not digits. For example, "98765-43210" becomes
			// "9876543210" (10) and "+91 98765 43210" becomes "+919876543210" (13); both pass.
			if (numberField.getText().toString().trim().replace("-", "").replace(" ", "").length() <= 13
					&& numberField.getText().toString().trim().replace("-", "")
							.replace(" ", "").length() >= 10) {
				isValid = 1;
			} else {
				isValid = 0;
				errorMessage = "Please enter valid number";
			}

			if (isValid != 0) {
				// errorMessage is empty here, so this clears any earlier error.
				errorText.setText(errorMessage);
				String phoneNumberWithoutDash = "";
				String numbertocheck = "";
				boolean isDuplicate = false;
				int substrat=0;
				phoneNumberWithoutDash = numberField.getText().toString()
						.trim().replace("-", "").replace(" ", "");

				contactName = nameField.getText().toString().trim();
				String passwordIdText = passwordId.toString();
				smsStore.db.isOpen();

				// Numbers are matched on their last ten digits
				substrat=10;
				// The length check above guarantees at least 10 characters, so the start index is
				// never negative. For example, "+919876543210" gives "9876543210".
				numbertocheck = phoneNumberWithoutDash
						.substring(phoneNumberWithoutDash.length() - substrat);
				Log.v("SMS from numbertoCheck : ",
						"numbertoCheck :" + numbertocheck);

				// The leading '%' makes this a suffix match, so a stored "09876543210" also counts
				// as the same number.
				Cursor cursor = smsStore.db.rawQuery(
						"select * from tbl_block_master where number LIKE ? ",
						new String[] { "%" + numbertocheck });

				if (cursor != null) {
					if (cursor.moveToFirst()) {

						isDuplicate = true;
						isValid = 2;
					}
					cursor.close();
				}
				if (!isDuplicate) {
					ContentValues backupDetails = new ContentValues();
					backupDetails.put("number", phoneNumberWithoutDash);

					backupDetails.put("name", contactName);

					backupDetails.put("passwordId", passwordIdText);

					// insert returns -1 on failure, which maps to 0. Only case 2 is tested below,
					// so 0 and 1 both continue to the migration step.
					isValid = (smsStore.db.insert("tbl_block_master", null,
							backupDetails) != -1) ? 1 : 0;
				}
				if (isValid == 2)
					Toast.makeText(this, "Contact all ready present", Toast.LENGTH_SHORT).show();
				else {
					String phoneNumberWithoutDash2 = "";
					phoneNumberWithoutDash2 = numberField.getText().toString()
							.trim().replace("-", "").replace(" ", "");

					substrat=10;
					numbertocheck = phoneNumberWithoutDash2
							.substring(phoneNumberWithoutDash2.length() - substrat);
					Log.v("SMS from numbertoCheck : ",
							"numbertoCheck :" + numbertocheck);

					// Looks for messages, sent or received, whose address ends in the same ten
					// characters.
					Cursor cursorTemp = getContentResolver().query(
							Uri.parse("content://sms/"), null,
							"address LIKE ?", new String[] { "%" + numbertocheck }, null);

					// Existing messages of this number are moved in the background
					if (cursorTemp.getCount() != 0) {
						progressDialog = new ProgressDialog(this);
						progressDialog.setCancelable(false);
						progressDialog.setMessage("Backup in progress...Please Wait");
						progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.setProgress(0);
						// One unit per matching message, so the bar fills as each one is handled.
						progressDialog.setMax(cursorTemp.getCount());
						progressDialog.show();
						progressCount = 0;
						// The cursor is not closed here; it is handed to SmsMigrateTask, which
						// works on it off the UI thread.
						new Thread(new SmsMigrateTask(this,cursorTemp)).start();
					} else {

						Intent intent = new Intent(this, ContectList.class);
						intent.putExtra("pwd", password);
						// If ContectList is already in the task, the activities above it are
						// removed and that instance is reused.
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						finish();

					}
				}

			} else {
				errorText.setText(errorMessage);
			}
			break;
		default:
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_save_contetect);

		smsStore = new SmsStore(this);
		saveButton = (Button) findViewById(R.id.btnSaveContects);
		saveButton.setOnClickListener(this);
		errorText = (TextView) findViewById(R.id.txt_error);
		nameField = (EditText) findViewById(R.id.edit_name);
		numberField = (EditText) findViewById(R.id.edit_number);

		// Without extras, getExtras() returns null and the exception is swallowed, leaving the
		// fields empty and passwordId unset.
		try {
			password = getIntent().getExtras().getString("pwd");
			passwordId= smsStore.getPasswordId(password);
			nameField.setText(getIntent().getExtras().getString("name"));
			numberField.setText(getIntent().getExtras().getString("number"));

		} catch (Exception e) {
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// Back always returns to ContectList with the password, rather than just closing this
			// screen.
			Intent intent = new Intent(this, ContectList.class);
			intent.putExtra("pwd", password);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;


		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {

		super.onStop();
		// Leaving the screen, for example by pressing home, ends the activity instead of keeping
		// it on the back stack.
		finish();
	}

}
