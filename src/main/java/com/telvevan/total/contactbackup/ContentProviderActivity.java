/*
 * A backup click queries the contacts provider for ids and lookup keys, opens a progress dialog
 * sized to the contact count, records the start time and passes work to ContactBackupRunnable on a
 * new thread. A duplicate click finds MD5 values stored more than once in tblBlobContects and
 * passes that cursor to DuplicateScanRunnable. The runnables share cursors, counters, dialogs and
 * handlers through this activity's fields. RefreshTimerTask runs every ten seconds between
 * onResume and onPause.
 */
package com.telvevan.total.contactbackup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevan.total.R;

import java.util.Date;
import java.util.Timer;

/**
 * The contact backup screen after login: backs the phone's contacts up into the local database
 * (ContactBackupRunnable), removes duplicate contacts (DuplicateScanRunnable), holds the
 * "upload over Wi-Fi only" setting and shows the backup status.
 */
public class ContentProviderActivity extends Activity implements View.OnClickListener {

	ContactDataHelper backupManager;
	FileLogger errorLogger;

	boolean syncSuccess;
	int backupIndex;
	Cursor contactCursor;
	static int backupProgress;
	static int dedupProgress;

	/**
	 * These handlers are created with the activity on the UI thread, so runnables posted to them
	 * from the worker threads can touch views.
	 */
	Handler progressHandler = new Handler();
	Handler dedupHandler = new Handler();
	Handler uiHandler = new Handler();

	ProgressDialog backupDialog;
	ProgressDialog dedupDialog;

	/** when the running backup started, stored as last_sync_date */
	Object dateStamp;
	/** the MD5 being checked for duplicates */
	String currentMd5;
	Cursor duplicateCursor;
	int dedupCounter;

	CheckBox wifiCheckBox;
	TextView syncStatusText, contactCountText;
	Button backupButton, duplicateButton;

	private Timer timer;

	/** Asks before the Wi-Fi only setting is turned off. */
	public final void showMessage(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle("Message");
		builder.setPositiveButton("Yes", new SettingOffListener(this));
		builder.setNegativeButton("No", new RevertCheckListener(this));
		builder.setOnCancelListener(new CancelRevertListener(this));
		builder.create().show();
	}

	/** Shows whether the local backup was made, and when, then the counts. */
	public final void checkSyncStatus() {
		String flag = null, lastSync = null;
		Cursor config = backupManager.getConfiguration();
		if (config != null) {
			// Row 3 is read as the backup flag and row 5 as the last backup time; moveToPosition
			// returns false when there are fewer rows, which leaves the value null.
			if (config.moveToPosition(3))
				flag = config.getString(config.getColumnIndex("map_value"));
			if (config.moveToPosition(5))
				lastSync = config.getString(config.getColumnIndex("map_value"));
			config.close();
		}
		// Putting the literal first keeps a null flag from throwing; null or any value other than
		// "true" shows the no-backup text.
		if ("true".equals(flag))
			syncStatusText.setText(getString(R.string.conbk_last_backup, lastSync));
		else
			syncStatusText.setText(R.string.conbk_no_backup);
		updateStatus();
	}

	/** Shows how many contacts the local backup holds and how many are uploaded. */
	public final void updateStatus() {
		Integer[] counts = backupManager.getContactCounts();
		if (counts != null)
			contactCountText.setText(getString(R.string.conbk_contact_counts, counts[0], counts[1]));
	}

	/**
	 * The dialog cannot be cancelled by the user, so it stays until code dismisses it; max is the
	 * number of steps.
	 */
	private ProgressDialog showProgress(String message, int max) {
		ProgressDialog dialog = new ProgressDialog(this);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setMessage(message);
		dialog.setMax(max);
		dialog.setCancelable(false);
		dialog.show();
		return dialog;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.btn_backup_contacts:
				contactCursor = getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
						new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.LOOKUP_KEY },
						null, null, null);
				// query returns null when the provider is not available, so the click ends with a
				// toast and starts no dialog or thread.
				if (contactCursor == null) {
					Toast.makeText(this, "Contacts not available", Toast.LENGTH_SHORT).show();
					break;
				}
				int contactCount = contactCursor.getCount();
				// The cursor is placed on its first row before the worker starts; with no
				// contacts, moveToFirst returns false and the dialog max is 0.
				contactCursor.moveToFirst();
				backupDialog = showProgress("Backing up contacts...", contactCount);
				dateStamp = DateFormat.format("dd/MM/yyyy kk:mm", new Date());
				new Thread(new ContactBackupRunnable(this, contactCount)).start();
			break;

			case R.id.btn_remove_duplicates:
				// If the database is closed, it is reopened read-write at databasePath before the
				// query.
				if (!backupManager.database.isOpen()) {
					backupManager.database = SQLiteDatabase.openDatabase(backupManager.databasePath, null,
							SQLiteDatabase.OPEN_READWRITE);
				}
				// Returns one row per MD5 that appears on two or more rows, e.g. three rows
				// sharing one MD5 give one result row. So rows counts groups, not extra copies.
				duplicateCursor = backupManager.database.rawQuery(
						"Select MD5 from tblBlobContects group by MD5 having count(*) > 1", null);
				int rows = duplicateCursor.getCount();
				duplicateCursor.moveToFirst();
				dedupCounter = 0;
				dedupDialog = showProgress("Removing duplicate contacts...", rows);
				new Thread(new DuplicateScanRunnable(this, rows)).start();
			break;

			default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nx_conbk_backup);

		backupManager = new ContactDataHelper(this);
		errorLogger = new FileLogger(this);
		syncStatusText = (TextView) findViewById(R.id.txt_sync_status);
		contactCountText = (TextView) findViewById(R.id.txt_contact_counts);
		backupButton = (Button) findViewById(R.id.btn_backup_contacts);
		duplicateButton = (Button) findViewById(R.id.btn_remove_duplicates);
		wifiCheckBox = (CheckBox) findViewById(R.id.chk_wifi_only);

		// set before the listener, so showing the stored value saves nothing
		wifiCheckBox.setChecked(backupManager.getWifiSetting().intValue() == SettingValues.ENABLED.intValue());
		wifiCheckBox.setOnCheckedChangeListener(new AutoBackupToggleListener(this));
		backupButton.setOnClickListener(this);
		duplicateButton.setOnClickListener(this);
		checkSyncStatus();
	}

	@Override
	protected void onResume() {
		super.onResume();
		timer = new Timer();
		// First run is after ten seconds, then every ten seconds. onPause cancels this timer and
		// onResume makes a new one, because a cancelled Timer cannot be scheduled again.
		timer.scheduleAtFixedRate(new RefreshTimerTask(this), 10000, 10000);
	}

	@Override
	protected void onPause() {
		super.onPause();
		timer.cancel();
	}
}
