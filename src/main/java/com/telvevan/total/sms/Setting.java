/*
 * Settings screen for SMS backup. It loads the auto-backup, all-message-backup and wifi flags and
 * the stored Gmail user id and password into its views. It saves the credentials through
 * GmailCredentialSaveTask once both fields are filled. The backup button takes one of two paths
 * depending on SmsStore.isAllContactBackupEnabled. startBackup counts the new phone SMS rows plus
 * the new tblsms rows past the ids logged in backup_log; the other path counts the rows of
 * getBackupList. Both paths set a horizontal, non-cancelable progress dialog to that total, reset
 * the static processed counter and start a worker Runnable on a new thread with this activity.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevan.total.R;

public class Setting extends Activity implements View.OnClickListener
{

	EditText passwordInput;
	EditText userIdInput;
	Button backupButton;
	Button saveButton;
	CheckBox autoBackupCheck;
	CheckBox allMsgBackupCheck;
	CheckBox wifiCheck;


	SmsStore dbHelper;
	TextView errorText;
	String errorMessage;
	ProgressDialog progressDialog;
	/**
	 * Built while the activity is constructed, so it is bound to the looper of that thread;
	 * runnables posted to it run there.
	 */
	Handler handler = new Handler();
	Cursor cursor;
	/**
	 * Static, so one counter is shared by every Setting instance. Both backup paths reset it to
	 * zero just before starting their thread.
	 */
	static int processed = 0;


	// Shows a Yes/No message dialog.
	static void showBackupPrompt(Setting setting, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		builder.setMessage(message);
		builder.setTitle("Message");
		builder.setPositiveButton("Yes", new AlertYesListener(setting));
		builder.setNegativeButton("No", new AlertNoListener(setting));
		builder.setCancelable(true);
		builder.create().show();
	}

	// Shows a Yes/No message dialog that also reacts to being cancelled.
	static void showDisableWarning(Setting setting, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		builder.setMessage(message);
		builder.setTitle("Message");
		builder.setPositiveButton("Yes", new ConfirmYesListener(setting));
		builder.setNegativeButton("No", new ConfirmNoListener(setting));
		// The cancel path gets its own listener, separate from the Yes and No buttons.
		builder.setOnCancelListener(new ConfirmCancelListener(setting));
		builder.setCancelable(true);
		builder.create().show();
	}

	// Shows a message dialog with a single Ok button.
	static void showMessage(Setting setting, String message)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(setting);
		builder.setMessage(message);
		builder.setTitle("Message");
		builder.setPositiveButton("Ok", new AlertOkListener(setting));
		builder.setCancelable(true);
		builder.create().show();
	}


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_setting_sms_back_up);

		

		dbHelper = new SmsStore(this);
		passwordInput = (EditText)findViewById(R.id.edit_password);
		userIdInput = (EditText)findViewById(R.id.edit_id_main);
		saveButton = (Button)findViewById(R.id.btn_Save);
		backupButton = (Button) findViewById(R.id.btn_backup_msg);
		saveButton.setOnClickListener(this);
		backupButton.setOnClickListener(this);
		
		errorText = (TextView)findViewById(R.id.txt_Error);
		
		
		autoBackupCheck = (CheckBox)findViewById(R.id.cb_enable_auto);
		allMsgBackupCheck = (CheckBox)findViewById(R.id.cb_enable_all_msg_backup);
		
		// A null settings cursor ends the activity before any view is filled or any listener is
		// attached.
		cursor = dbHelper.getSettings();
		if (cursor == null) {
			finish();
			return;
		}

		
		if(cursor.moveToFirst())
		{
			// Any non-zero stored value counts as enabled.
			if (cursor.getInt(cursor.getColumnIndex("is_auto_backup")) == 0){
				autoBackupCheck.setChecked(false);
			}else{
				autoBackupCheck.setChecked(true);
			}
			
			
			// When all-message backup is off, the backup button is hidden if getBackupList returns
			// no rows. This local cursor shadows the field and is closed on both branches.
			if (cursor.getInt(cursor.getColumnIndex("is_all_contect_backup")) == 0){
				allMsgBackupCheck.setChecked(false);
				
				Cursor cursor = dbHelper.getBackupList();
				
				if(cursor.moveToFirst())
				{
					cursor.close();
				}
				else
				{
					backupButton.setVisibility(View.GONE);
					cursor.close();
				}
				
			}else{
			
				allMsgBackupCheck.setChecked(true);
			
			}
			
			cursor.close();
			
		}
		else
		{
			Toast.makeText(getApplicationContext(), "text", Toast.LENGTH_LONG).show();
			cursor.close();
		}
		
		
		// The listeners are attached only after setChecked has set the initial states, so loading
		// the stored values does not fire them.
		autoBackupCheck.setOnCheckedChangeListener(new BackupToggleListener(this));
		allMsgBackupCheck.setOnCheckedChangeListener(new BackupExistingToggleListener(this));
		

		// A second settings cursor is opened because the first one was closed above. Its first row
		// fills the password and user id fields.
		cursor = dbHelper.getSettings();
		
		if(cursor != null)
		{
			if (cursor.moveToFirst()){
		
				passwordInput.setText(cursor.getString(cursor.getColumnIndex("password")));
				userIdInput.setText(cursor.getString(cursor.getColumnIndex("userid")));
			
			}
			
			cursor.close();
		}
		
		wifiCheck = (CheckBox)findViewById(R.id.cb_wifi);
		// Compared by int value, not by Integer identity. The box is checked only when the stored
		// setting equals Flags.ENABLED.
		if (dbHelper.getWifiSetting().intValue() == Flags.ENABLED.intValue()) {
			
			wifiCheck.setChecked(true);
			
		}else{
			
			wifiCheck.setChecked(false);
			
		}
		// As with the other boxes, the listener is attached after the initial state is set.
		wifiCheck.setOnCheckedChangeListener(new DisableWarningToggleListener(this));
	}
	

	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		case R.id.btn_Save:
			String userId = userIdInput.getText().toString();
			String password = passwordInput.getText().toString();
			errorMessage = "";
			boolean isValidUserId = !(userId.equals("") || userId.equals(null));
			boolean isValidInput = true;
			
			
			// The user id is checked first, so when both fields are empty only the user id message
			// is shown.
			if (!isValidUserId)
			{
				errorMessage = "Please enter Gmail User Id";
				isValidInput = false;
			}
			else if (password.equals("") || password.equals(null))
			{
				errorMessage = "Please enter password";
				isValidInput = false;
			}
			

			if (isValidInput == true)
			{
				// Valid input leaves errorText as it was; the saving itself happens inside
				// GmailCredentialSaveTask.
				new GmailCredentialSaveTask(this).execute();

			}
			else
			{

				errorText.setTextColor(Color.RED);
				errorText.setText(errorMessage);
			}
			break;
			
			
		case R.id.btn_backup_msg:
			
			boolean enabled = dbHelper.isAllContactBackupEnabled();
			if (enabled){
				startBackup();
			}else{
				// The row count of the backup list becomes the progress maximum; for example, 12
				// rows give a bar from 0 to 12.
				cursor = dbHelper.getBackupList();
				int totalCount = cursor.getCount();
				
				progressDialog = new ProgressDialog(this);
				// Not cancelable, so the dialog stays until code dismisses it.
				progressDialog.setCancelable(false);
				progressDialog.setMessage("Backup in progress...Please Wait");
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setProgress(0);
				progressDialog.setMax(totalCount);
				progressDialog.show();
				// Reset before the thread starts, so the worker's count begins at zero.
				processed = 0;
				new Thread(new ContactBackupRunnable(this)).start();
				
			}
			
			
			
			
			break;
			

		default:
			break;
		}

	}
	
	/**
	 * Counts the messages not yet backed up in two sources and starts SmsBackupRunnable on a new
	 * thread with the tblsms cursor. The phone SMS cursor is left in the cursor field. Row 1 of
	 * backup_log holds last_backup_id for the phone store and last_backup_id_private for tblsms;
	 * without that row both stay 0 and every row counts. Returns false in every case.
	 */
	final boolean startBackup(){
		int totalCount = 0;
		
		Integer lastBackupId = 0;
		Cursor logCursor = dbHelper.db.rawQuery("select * from backup_log where _id=1", null);
		if (logCursor.moveToFirst()) {
			lastBackupId = logCursor.getInt(logCursor.getColumnIndex("last_backup_id"));
		}
		logCursor.close();
		cursor = dbHelper.context.getContentResolver().query(Uri.parse("content://sms/"), null, "_id > " + lastBackupId + " ", null, "_id");
		
		Integer lastBackupIdPrivate = 0;
		Cursor logCursorPri = dbHelper.db.rawQuery("select * from backup_log where _id=1", null);
		if (logCursorPri.moveToFirst()) {
			lastBackupIdPrivate = logCursorPri.getInt(logCursorPri.getColumnIndex("last_backup_id_private"));
		}
		logCursorPri.close();
		
		// This cursor is not closed here; it is handed to the worker below.
		Cursor privateCursor = dbHelper.db.rawQuery("select * from tblsms where _id >" + lastBackupIdPrivate +" ", null);
		// The maximum is the sum of both sources; for example, 5 new phone messages and 3 new
		// tblsms rows give a maximum of 8.
		totalCount = cursor.getCount() + privateCursor.getCount();
		
		progressDialog = new ProgressDialog(Setting.this);
		progressDialog.setCancelable(false);
		progressDialog.setMessage("Backup in progress...Please Wait");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.setMax(totalCount);
		progressDialog.show();
		processed = 0;
		new Thread(new SmsBackupRunnable(this, privateCursor)).start();
		
		
		return false;
	}

	/** Create a new dialog for progress **/
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null ;

		// Only id 2 builds a dialog; every other id returns null.
		switch (id)
		{
		case 2:
			dialog = new Dialog(Setting.this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress_dialog);
			// The dialog is shown here, before it is returned; cancelable and the cancel listener
			// are set after it is already visible.
			dialog.show();
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new CancelNoopListener(this));
		}

		return dialog;
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}


	@Override
	protected void onPause()
	{
		super.onPause();
	}


	@Override
	protected void onStop()
	{
		super.onStop();
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.e("Menu Item Selected", "Item ID------> "+item.getItemId());
		switch (item.getItemId())
		{
		// Help opens HelpSMSBackup with flag set to true and clears the activities above it. The
		// base class result is returned for every item.
		case R.id.help:
			Intent i = new Intent(Setting.this,HelpSMSBackup.class);
			i.putExtra("flag", true);
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			break;

		}
		
		return super.onOptionsItemSelected(item);
	}

	
	
	
}
