/*
 * Shows one SMS conversation. onCreate reads the block id and password from the launching intent,
 * shows the block's contact name or number, lists every stored message of that block as a styled
 * text view in a scroll view, and marks the block read. All clicks go through onClick: the expand
 * button opens editor dialog 1, the send button starts a ConversationSendTask, and any other
 * clicked view is a message whose view id is its database _id. Such a click opens a context menu
 * whose items act on that stored id. A broadcast receiver is registered in onCreate and
 * unregistered in onDestroy, and the static resultReturned flag makes onStop finish the activity
 * unless a forward or schedule screen was just started.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Selection;
import android.text.util.Linkify;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.telvevan.total.R;

import java.util.Date;
import java.util.Timer;

/**
 * The Class SMSViewer. displays the conversation.
 */
public class SMSViewer extends Activity implements OnClickListener{
	
	/** The dialog edit text where the sms text enterd by user from dialog. */
	EditText dialogEditText;
	
	/** The contact name. */
	String contactName;
	
	/** The phone number. */
	String phoneNumber;
	
	/** The sender number of a new-message broadcast (its last ten characters). */
	String senderNumber;
	
	/** The id of the newly saved message. */
	Integer newSmsId;
	
	/** The view of a newly received message. */
	TextView newMessageView;
	
	/** The name label. */
	TextView nameLabel;
	
	/** The message text. */
	String messageText;
	
	/** The password. */
	String password;
	
	/** The received receiver. */
	BroadcastReceiver receiver;
	/** The db helper to hold db methods. */
	SmsStore dbHelper;
	
	/** The send button. */
	Button sendButton;
	
	/** The expand button. */
	Button expandButton;
	
	/** The cursor. */
	Cursor cursor;
	
	/** The message container that hold a text view. */
	LinearLayout messageContainer ;
	
	/** This conversation's messages from the new one on. */
	Cursor newSmsCursor ;
	
	/** The scroll view on which this activity is drawn. */
	ScrollView scrollView;
	
	/** The message input where user type the txt. */
	EditText messageInput ;
	
	/** The selected id that needed for deletion and forword sms. */
	Integer selectedId;
	
	/** The block id. and it is checked form which block conversation is opened. */
	Long blockId = null;
	
	/** When 0, the activity finishes itself in onStop. */
	static int resultReturned = 0 ;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_smsviewer);
		dbHelper = new SmsStore(getApplicationContext());

		//get views references
		nameLabel = (TextView) findViewById(R.id.txt_name_sms_viewer);
		scrollView = (ScrollView) findViewById(R.id.scroll);
		messageContainer = (LinearLayout) findViewById(R.id.linerlayout4);
		messageInput = (EditText) findViewById(R.id.edt_msg);
		sendButton = (Button) findViewById(R.id.BtnSend);
		expandButton = (Button) findViewById(R.id.btnExpand);
		expandButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		// getLong returns 0 when "block_id" is absent, so such a launch queries block 0; getExtras
		// itself must not be null or this line throws.
		blockId = getIntent().getExtras().getLong("block_id");

		password = getIntent().getExtras().getString("pwd");
		// The block row supplies the name and number, and it is closed in both branches because
		// the cursor field is reused below for the message query.
		cursor = dbHelper.getBlockById(blockId.toString());

		if(cursor != null)	{
			if(cursor.moveToFirst())	{
				contactName = cursor.getString(cursor.getColumnIndex("name"));
				phoneNumber = cursor.getString(cursor.getColumnIndex("number"));

				//if contact name is null or empty, show number
				if(contactName == null || contactName.equals("")){
					nameLabel.setText(phoneNumber);
				} else {
					nameLabel.setText(contactName);
				}
				cursor.close();
			} else {
				cursor.close();
			}
		}

		// create filter/observer/intent of new message arrived.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.telvevan.total.sms.SMS_BRODCAST");

		// register the control that listens for new sms
		receiver = new SmsBroadcastReceiver(this);
		registerReceiver(receiver, filter);
		Log.v("BROADCAST", "BROADCAST Registered");


		// Unlike the block query above, this result is not null-checked, so a null cursor would
		// throw at moveToFirst.
		cursor = dbHelper.getSmsForBlock(blockId.toString());
		// Clears the container so only this block's messages are listed.
		messageContainer.removeAllViews();

		if(cursor.moveToFirst()) {
			do {
				// Each message gets its own fresh layout params with 10 px margins on every side.
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				lparams.setMargins(10, 10, 10, 10);

				/** crate textView that dynamically shows the message box in the sms */
				TextView messageText = new TextView(this);
				// The view id is the message's database _id; onClick's default branch, the context
				// menu and deletion all find the row and the view through this id.
				messageText.setId(cursor.getInt(cursor.getColumnIndex("_id")));
				messageText.setOnClickListener(this);

				messageText.setLayoutParams(lparams);
				try {

					// This parse only checks that the date column holds a numeric millisecond
					// string; otherwise the NumberFormatException goes to the catch below, which
					// shows the raw date text instead.
					Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
					long millis = cursor.getLong(cursor.getColumnIndex("date"));
					Date date = new Date(millis);
					// Date.toString() ends with the year, so the last four characters give it,
					// e.g. "Mon Jan 05 14:07:00 GMT 2015" yields "2015"; the line below then shows
					// "5/1/2015,  14:7" because no field is zero-padded.
					String year = date.toString().substring(date.toString().length()-4, date.toString().length());
					// sms_type 1 is shown with no prefix and every other type with "You : ";
					// replace turns doubled single quotes in the stored text back into single
					// ones.
					if( cursor.getInt(cursor.getColumnIndex("sms_type")) == 1 ) {
						messageText.setText(cursor.getString(cursor.getColumnIndex("msg")).replace("''", "'") + "\n" +
								date.getDate() + "/" +  (date.getMonth()+1) + "/" + year + ",  " + date.getHours() + ":" + date.getMinutes() );
					} else {
						messageText.setText("You : " + cursor.getString(cursor.getColumnIndex("msg")).replace("''", "'") + "\n"
								+ date.getDate() + "/" +  (date.getMonth()+1) + "/" + year + ",  " + date.getHours() + ":" + date.getMinutes());
					}

				} catch (Exception ex) {

					// Fallback text for dates that are not millisecond numbers, using the same
					// prefix rule.
					if( cursor.getInt(cursor.getColumnIndex("sms_type")) == 1 ) {
						messageText.setText(cursor.getString(cursor.getColumnIndex("msg")).replace("''", "'") + "\n" + cursor.getString(cursor.getColumnIndex("date")));
					} else {
						messageText.setText("You : " + cursor.getString(cursor.getColumnIndex("msg")).replace("''", "'") + "\n" + cursor.getString(cursor.getColumnIndex("date")));
					}
				}
				messageContainer.addView(messageText);

				//set text color depending upon the message type
				if( cursor.getInt(cursor.getColumnIndex("sms_type")) == 1 ) {
					messageText.setBackgroundColor(Color.parseColor("#A6C7DE")); 	// bluish color for received msg
					messageText.setTextColor(Color.parseColor("#000000")); 
					messageText.setTextSize(18);		
				} else {
					messageText.setBackgroundColor(Color.parseColor("#F4E38E")); 	// yellowish color for sent msg
					messageText.setTextColor(Color.parseColor("#000000")); 
					messageText.setTextSize(18);
				}

				//Makes web addresses, email addresses, phone numbers and map addresses in the message content to links
				Linkify.addLinks(messageText, Linkify.ALL);

			} while (cursor.moveToNext());
		}
		// scroll view to the bottom
		scrollView.post(new ScrollToBottomRunnable(this));
		// The block is marked read only after all its messages have been added.
		dbHelper.markBlockRead(blockId.toString());
	}


	/** The handler. */
	Handler handler= new Handler();

	/** The timer. */
	Timer timer = new Timer();

	/**
	 * Show a dialog with the given message data.
	 * 
	 * @param message message text
	 * @param title (header) title
	 */
	private void showAlert(String message,String title) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		// The only button closes the alert through a listener built with this activity.
		builder.setPositiveButton("Ok", new NoOpDialogClickListener(this));
		builder.setCancelable(true);
		builder.create().show();
	}

	/** The handler. */
	Handler uiHandler = new Handler();
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forward and schedule both use request code 3, and a cancelled child closes this screen
		// too.
		if(requestCode== 3 && resultCode == RESULT_CANCELED) {
			finish();
		}
		if(requestCode== 4 && resultCode == RESULT_CANCELED)	{
			finish();
		}
	}


	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btnExpand: {
			// The input text is stored in the field because onCreateDialog reads it to prefill the
			// editor when dialog 1 is first created.
			messageText =  messageInput.getText().toString();
			showDialog(1);
			try {
				// Dialog 1 is built only on its first showDialog call, so the text is set again
				// here on every expand, and the cursor is moved to the end.
				dialogEditText.setText(messageText);
				int pos = dialogEditText.length();
			    Selection.setSelection(dialogEditText.getText(), pos);
				dialogEditText.setSelection(dialogEditText.getText().length());
			} catch ( Exception ex) {
				ex.printStackTrace();
			}
			break;
		}

		case R.id.BtnSend : {
			String txtMsg = messageInput.getText().toString();
			// Empty text is refused with a toast and nothing is sent.
			if (txtMsg.equals(null) || txtMsg.equals("")) {
				Toast.makeText(getApplicationContext(), "Message Can not blank", Toast.LENGTH_LONG).show();
			} else {
				// The task is given this activity and the typed text as its only argument.
				ConversationSendTask smsTask =  new ConversationSendTask(SMSViewer.this);
				smsTask.execute(new String[]{txtMsg});
			}
			break;
		}
		
		default: {
			// a message text view was clicked: show its options
			selectedId = id;
			TextView tv = (TextView) findViewById(id);
			registerForContextMenu(tv);
			openContextMenu(tv);
		} 
		}
	}

	/**
	 * Every item acts on selectedId, the message last clicked, and the method always returns true,
	 * so the selection counts as handled.
	 */
	public boolean onContextItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		
			case R.id.viewMessageDetails :{
				try {
					String sSmsTime = dbHelper.getSmsDate(selectedId);
					// Same check as in onCreate: a non-numeric date goes to the catch, which shows
					// the raw stored value.
					Long.parseLong(sSmsTime);
					long millis = Long.parseLong(sSmsTime);
					Date date = new Date(millis);
					String year = date.toString().substring(date.toString().length()-4,date.toString().length());
					showAlert("Type : Text Message\n" + "From : " + dbHelper.getSmsAddress(selectedId) + "\n"
							+ "Received : "  + date.getDate() + "/" +  (date.getMonth()+1) + "/" + year + ", "
							+ date.getHours() + ":" + date.getMinutes(), "Message details");
				} catch (Exception ex) {
					showAlert("Type : Text Message\n" + "From : " + dbHelper.getSmsAddress(selectedId) + "\n"
							+ "Received :" + dbHelper.getSmsDate(selectedId),"Message details");
				}
				break;
			}
			case R.id.delete : {
				// The row is deleted straight through the helper's database with no confirmation,
				// then the view with the same id is removed from the list.
				dbHelper.db.delete("tblsms", " _id = " + selectedId + " ", null);
				TextView dv = (TextView) findViewById(selectedId);
				messageContainer.removeView(dv);
				break;
			}
			case R.id.resend : {
				try {
					// The resend goes to the stored address and is saved as a new row of type "2",
					// but no view is added for it here; an exception from the send or the save
					// shows the failure toast.
					String phoneNo = dbHelper.getSmsAddress(selectedId).replace("''", "'");
					String message = dbHelper.getSmsBody(selectedId).replace("''", "'");
					dbHelper.sendMultipartSms(phoneNo, message);
					dbHelper.saveSms(message, Long.valueOf(System.currentTimeMillis()).toString(), phoneNo, "2", "", Integer.valueOf(1), false);
					Toast.makeText(getApplicationContext(), "Massage sent successfully", Toast.LENGTH_LONG).show();
				} catch (Exception ex) {
					Toast.makeText(getApplicationContext(), "Massage sending falied", Toast.LENGTH_LONG).show();
				}

				break;
			}
			case R.id.forword : {
				Intent intent = new Intent(this,ForwordSMS.class);
				intent.putExtra("msgToForword", dbHelper.getSmsBody(selectedId).replace("''", "'") );
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Setting the flag to 1 keeps onStop from finishing this screen while the forward
				// screen is in front.
				resultReturned = 1 ;
				startActivityForResult(intent,3);

				break;
			}
			case R.id.copyMessageText : {
				// Below Honeycomb the older text clipboard service is used; from Honeycomb on, a
				// plain-text ClipData is set as the primary clip.
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(SMSViewer.CLIPBOARD_SERVICE);
					clipboard.setText( dbHelper.getSmsBody(selectedId).replace("''", "'"));
				} else {
					android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(SMSViewer.CLIPBOARD_SERVICE); 
					android.content.ClipData clip = android.content.ClipData.newPlainText("label", dbHelper.getSmsBody(selectedId).replace("''", "'"));
					clipboard.setPrimaryClip(clip);
				}
				break;
			}
			case R.id.mi_set_schedule_sms : {
				// Scheduling uses the same request code 3 and flag as forwarding, so a cancelled
				// schedule also closes this screen.
				Intent intent = new Intent(this,SetSheduleSMS.class);
				intent.putExtra("msgToScheduled",dbHelper.getSmsBody(selectedId).replace("''", "'"));
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				resultReturned = 1 ;
				startActivityForResult(intent,3);
				break;
			}
		}
		return true;
	}

	@SuppressWarnings("deprecation")
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		Log.v("tag1", "msg1");
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle("Select Option");
		MenuInflater inflater = getMenuInflater();
		
		// Received messages (type 1) get the received-message menu; every other type gets the
		// sent-message menu.
		if (dbHelper.getSmsType(selectedId).intValue() == 1){
			inflater.inflate(R.menu.nxsms_sms_option, menu);
		} else {
			inflater.inflate(R.menu.nxsms_sent_sms_option, menu);
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		// Id 1 is the full-screen text editor and id 2 a translucent progress dialog whose cancel
		// listener does nothing; any other id returns null.
		if(id == 1) {
			View dialogView = View.inflate(this, R.layout.nxsms_dialog_send_sms, null);
			dialogView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
			
			dialogEditText = (EditText) dialogView.findViewById(R.id.editSms);
			Button sendButton = (Button) dialogView.findViewById(R.id.btn_send_sms_diloag);
			Button cancelButton = (Button) dialogView.findViewById(R.id.btn_cancel);
			Button okButton = (Button) dialogView.findViewById(R.id.btn_ok);

			// Prefilled from messageText, which onClick sets just before calling showDialog(1).
			dialogEditText.setText(messageText);
			sendButton.setOnClickListener(new SendClickListener(this));
			okButton.setOnClickListener(new CopyTextClickListener(this));
			cancelButton.setOnClickListener(new DismissDialogClickListener(this));
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Not cancelable, so only the dialog's own buttons can close it.
			builder.setCancelable(false);
			builder.setView(dialogView);
			// getWindow() here is the activity's window, not the dialog's.
			getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			dialog = builder.create();
		} else if (id == 2) {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress_dialog);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
				}
			});
		}
		return dialog;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.v("SmsViewer", "onDestroy");
		try{
			// Exceptions from unregistering, such as a receiver that is not registered, are
			// ignored so that destruction continues.
			unregisterReceiver(receiver);
		}catch (Exception e) {
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK : {
			// Back opens the conversation list with the password under CLEAR_TOP and finishes this
			// screen; the key is then still passed on to super.onKeyDown.
			Intent intent = new Intent(SMSViewer.this,ConversitionList.class);
			intent.putExtra("pwd", password);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		}
		return super.onKeyDown(keyCode, event);
	}


	
	protected void onResume() {
		super.onResume();
	}


	protected void onStop() {
		super.onStop();
		// The flag is static and thus shared by all instances; it is reset to 0 after every stop,
		// so only the stop right after starting a forward or schedule screen leaves this activity
		// alive.
		if (resultReturned == 0) {
			finish();
		}
		resultReturned = 0 ;
	}

}
