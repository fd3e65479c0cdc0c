/*
 * Backs up SMS for chosen contacts into tbl_sms_backup, held in the database opened through
 * SmsDatabaseHelper. Contacts come from typed text, with suggestions from PhoneContacts, or from
 * ContectPickerList, whose result is handed to ComposeContactsPoster. The backup button starts
 * AddBackupCountTask. resolveContacts turns the field text into parallel ';'-joined number and
 * name strings. backupMessages copies one number's messages into the backup table and skips ones
 * already present. It reads from the system SMS provider, or from the app's tblsms for blocked
 * numbers. Progress is counted in the static backupCount and reported by tickers posted to
 * handler.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telvevan.total.R;

import java.util.ArrayList;

public class AddToBackUpList extends Activity implements View.OnClickListener {

	CustomMultiAutoCompleteTextView contactsField;
	Button pickButton, backupButton;
	SmsStore smsStore;
	String[] backupNumbers, backupNames, resolvedContacts;
	SQLiteOpenHelper dbHelper;
	SQLiteDatabase database;
	/**
	 * Grows by one for each inserted message, and by one for each earlier backup row found within
	 * ten seconds of a message. Being static, it is shared across instances and reset only through
	 * resetBackupCount.
	 */
	static int backupCount = 0;
	static int pendingCount = 0;
	ProgressDialog progressDialog;

	// A new backup's progress starts from 0.
	static void resetBackupCount() {
		backupCount = 0;
	}

	/**
	 * Created while the activity is constructed on the main thread, so posted tickers run on the
	 * UI thread even when backupMessages runs elsewhere.
	 */
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_add_backup_list);

		backupButton = (Button) findViewById(R.id.Btn_Backup);
		backupButton.setOnClickListener(this);

		contactsField = (CustomMultiAutoCompleteTextView) findViewById(R.id.editto);

		pickButton = (Button) findViewById(R.id.btnPickContects);
		pickButton.setOnClickListener(this);

		ContactSuggestionAdapter contactAdapter = new ContactSuggestionAdapter(this,
				PhoneContacts.getContacts(this));
		contactsField.setAdapter(contactAdapter);

		smsStore = new SmsStore(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPickContects:
			Intent intent = new Intent(this, ContectPickerList.class);
			// Request code 1 is matched by case 1 in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.Btn_Backup:
			new AddBackupCountTask(AddToBackUpList.this).execute();

			break;
		default:
			break;
		}
	}

	public final void showAlert(String msg) {
		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		builder.setMessage(msg);
		builder.setTitle("Message");
		builder.setPositiveButton("Ok", new AddBackupOkListener(this));
		builder.setCancelable(false);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		// This case has no break and falls into default, which only breaks. Id 2 is a translucent
		// progress dialog whose cancel goes to AddBackupCancelListener.
		case 2:
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress_dialog);
			dialog.setTitle("Sending sms...");
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new AddBackupCancelListener(this));
		default:
			break;
		}
		return dialog;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			try {
				if (resultCode == RESULT_OK) {

					// The picker returns its selection as a Serializable list under "itemContect".
					ArrayList listDet = (ArrayList) data
							.getExtras().getSerializable("itemContect");
					// run() executes ComposeContactsPoster on the calling thread; the Thread
					// object itself is never started.
					new Thread(new ComposeContactsPoster(this, listDet)).run();

				}
				// Cancelling the picker closes this screen too. Any exception, such as null data,
				// is swallowed.
				if (resultCode == RESULT_CANCELED) {
					finish();
				}
			} catch (Exception e) {
			}
			break;

		default:
			break;
		}

	}

	// Returns the numbers and the names of the entered contacts, each joined by ';'
	public final String[] resolveContacts() {

		// Entries are split on ',' without the spaces around them. An entry equal to a contact
		// display name becomes that contact's first number with dashes and spaces removed; any
		// other entry is kept as the number, with the name "UnKnown".
		String[] numbers = contactsField.getText().toString().trim().split("\\s*,\\s*");
		// Index 0 collects numbers and index 1 collects names, kept in the same order. For
		// example, "Anna, 98765-43210", where Anna's number is "987-654 3210", gives
		// {"9876543210;98765-43210;", "Anna;UnKnown;"}. Unmatched entries keep their dashes.
		String[] values = new String[2];
		values[0] = "";
		values[1] = "";
		Cursor cr;
		for (String number : numbers) {

			// The match is exact equality on the display name. When a contact has several numbers,
			// only the first row's number is used.
			cr = getContentResolver().query(Phone.CONTENT_URI, null,
					Phone.DISPLAY_NAME + " = ? ", new String[] { number }, null);

			if (cr.moveToFirst()) {
				String tempNumber = cr
						.getString(cr.getColumnIndex(Phone.NUMBER));
				tempNumber = tempNumber.replace("-", "");
				tempNumber = tempNumber.replace(" ", "");
				values[0] += tempNumber + ";";
				values[1] += number + ";";
			} else {
				values[0] += number + ";";
				values[1] += "UnKnown;";
			}
			cr.close();
		}
		Log.e("numbers ", "numbers" + values);
		return values;
	}

	/**
	 * Opens a new writable database on each call and closes it before returning; the result is
	 * false on every path.
	 */
	public final boolean backupMessages(String number) {
		Cursor cursor=null;
		String address;
		Long date;
		int substrat=0;
		dbHelper = new SmsDatabaseHelper(this);
		database = dbHelper.getWritableDatabase();

		String numbertocheck;
		// Shortens the number to its last ten characters. One shorter than ten makes substring
		// throw, so the whole number is kept: "+919876543210" becomes "9876543210", while "12345"
		// stays "12345".
		try {
			substrat=10;
			numbertocheck = number
					.substring(number.length() - substrat);
			number = numbertocheck;

		} catch (Exception e) {
			numbertocheck = number;
		}
		// Blocked numbers have their messages in the app's own table
		boolean isBlocked = smsStore.isBlockedNumber(number);
		if (!isBlocked) {
			// Rows are read in _id order.
			cursor = getContentResolver().query(
					Uri.parse("content://sms/"), null,
					"address LIKE ?", new String[] { "%" + number },
					"_id");

		} else {

			cursor = database.rawQuery(
					"select * from tblsms where from_or_to LIKE ? ",
					new String[] { "%" + number });

		}

		if (cursor != null) {
			if (cursor.moveToFirst()) {

				do {

					boolean isDuplicate=false;
					String backUpfilterValue = null;
					String msg = null;
					if (!isBlocked) {

						address = cursor.getString(cursor
								.getColumnIndex("address"));

						String body = cursor.getString(cursor.getColumnIndex("body"));
						msg = body.replace("'", "''");

						// A missing or non-numeric date makes parseLong throw, so the current time
						// is used for the duplicate check.
						try {
							date = Long.parseLong((cursor.getString(cursor
									.getColumnIndex("date"))));
						} catch (Exception e) {
							date = System.currentTimeMillis();
						}

						try {
							substrat=10;
							numbertocheck = address
									.substring(address.length() - substrat);
						} catch (Exception e) {
							numbertocheck = address;
						}
						Log.v("SMS from numbertocheck : ",
								"numbertocheck :" + numbertocheck);
						backUpfilterValue = "body = ? AND address LIKE ? ";

						// Candidates must have exactly the same body and an address ending in the
						// same ten characters; their dates are then compared one by one.
						Cursor dupCursor = database.rawQuery(
								"select * from tbl_sms_backup where "
										+ backUpfilterValue + " ",
								new String[] { body, "%" + numbertocheck });
						if (dupCursor != null) {

							if (dupCursor.moveToFirst()) {
								Log.v("same msg", "same msg");

								long millis = date;

								try {

									long backupTime;

									// A backed-up message within ten seconds counts as the same one
									do {

										backupTime = dupCursor.getLong(dupCursor
												.getColumnIndex("date"));

										// For example, a message at 1,000,000 ms and a backup row
										// at 1,004,000 ms differ by 4,000, which is under 10,000,
										// so they count as a duplicate.
										if (Math.abs(millis - backupTime) < 
												10000) {
											Log.v("same time", "same time");
											isDuplicate = true;
											// Duplicates are counted as well, so progress reflects
											// messages handled and not only rows inserted.
											backupCount++;
										}

									} while (dupCursor.moveToNext());
									dupCursor.close();

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								dupCursor.close();
							}

						}

						if (!isDuplicate) {

							ContentValues backupDetails = new ContentValues();
							backupDetails.put("body", body);

							backupDetails.put("date", cursor.getString(cursor
									.getColumnIndex("date")));
							backupDetails.put("address", cursor
									.getString(cursor.getColumnIndex("address")));
							backupDetails.put("type", cursor.getString(cursor
									.getColumnIndex("type")));
							// Every backed-up row is stored as read, with IsBackUpOnGmail set to
							// 0.
							backupDetails.put("read", 1);
							backupDetails.put("IsBackUpOnGmail", 0);

							database.insert("tbl_sms_backup", null,
									backupDetails);
							backupCount++;

						}

						// One progress tick is posted per source message, whether it was inserted
						// or skipped.
						handler.post(new AddBackupProgressTicker(this));

					} else {
						// The tblsms layout uses the columns from_or_to, msg and sms_type instead
						// of address, body and type.
						address = cursor.getString(cursor
								.getColumnIndex("from_or_to"));

						// tblsms rows saved before keep each ' doubled
						String body = cursor.getString(cursor
								.getColumnIndex("msg")).replace("''", "'");
						msg = body.replace("'",
								"''");

						try {
							date = Long.parseLong((cursor.getString(cursor
									.getColumnIndex("date"))));
						} catch (Exception e) {
							date = System.currentTimeMillis();
						}

						try {
							substrat=10;
							numbertocheck = address
									.substring(address.length() - substrat);
						} catch (Exception e) {
							numbertocheck = address;
						}
						Log.v("SMS from numbertocheck : ",
								"numbertocheck :" + numbertocheck);
						backUpfilterValue = "body = ? AND address LIKE ? ";

						Cursor dupCursor = database.rawQuery(
								"select * from tbl_sms_backup where "
										+ backUpfilterValue + " ",
								new String[] { body, "%" + numbertocheck });
						if (dupCursor != null) {

							if (dupCursor.moveToFirst()) {
								Log.v("same msg", "same msg");

								long millis = date;

								try {

									long backupTime;

									do {

										backupTime = dupCursor.getLong(dupCursor
												.getColumnIndex("date"));

										if (Math.abs(millis - backupTime) < 
												10000) {
											Log.v("same time", "same time");
											isDuplicate = true;
											backupCount++;
										}

									} while (dupCursor.moveToNext());
									dupCursor.close();

								} catch (Exception e) {
									e.printStackTrace();
								}

							} else {
								dupCursor.close();
							}

						}

						if (!isDuplicate) {

							ContentValues backupDetails = new ContentValues();
							backupDetails.put("body", body);
							backupDetails.put("date", cursor.getString(cursor
									.getColumnIndex("date")));
							backupDetails.put("address", cursor
									.getString(cursor.getColumnIndex("from_or_to")));
							backupDetails.put("type", cursor.getString(cursor
									.getColumnIndex("sms_type")));
							backupDetails.put("read", 1);
							backupDetails.put("IsBackUpOnGmail", 0);

							database.insert("tbl_sms_backup", null,
									backupDetails);
							backupCount++;

						}

						// Blocked-number rows report progress through a separate ticker class.
						handler.post(new AddBackupBlockedProgressTicker(this));

					}

				} while (cursor.moveToNext());
			}
			cursor.close();
		}

		// Closes the database opened at the start of this call.
		database.close();

		return false;

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:

			// When this activity is embedded in a parent, the parent receives RESULT_OK; otherwise
			// this activity does.
			Intent intent = new Intent();
			if (getParent() == null) {
				setResult(Activity.RESULT_OK, intent);
			} else {
				getParent().setResult(Activity.RESULT_OK, intent);
			}
			finish();
			break;

		}
		return super.onKeyDown(keyCode, event);
	}

}
