/*
 * Lets the user forward an SMS text, received as the "msgToForword" extra, to one or more
 * receivers. Receivers are typed into an autocomplete contacts field or chosen in a picker screen.
 * On Send, the comma-separated receivers are resolved through the contacts provider into a
 * semicolon-joined number string, checked by validateReceivers, and handed with the message text
 * to SendSmsTask. The valid field is shared between onClick and buildNumbers, so buildNumbers must
 * run before onClick reads it again. The static pickingContacts flag lets onStop tell a trip to
 * the picker apart from the user leaving, which closes the screen with RESULT_CANCELED.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.Selection;
import android.text.Spannable;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.telvevan.total.R;

import java.util.ArrayList;

public class ForwordSMS extends Activity implements View.OnClickListener {
	String forwardMsg;
	CustomMultiAutoCompleteTextView contactsView; 

	
	EditText msgEdit;
	EditText dialogEdit;
	/**
	 * Set true at the start of each send and each buildNumbers call, cleared by any failed check,
	 * and read by onClick after buildNumbers returns.
	 */
	boolean valid = true;
	Handler handler = new Handler();
	Button sendButton;
	Button expandButton;
	Button pickButton;
	String numbers;
	/**
	 * Message text copied into the expanded editor dialog (id 3) each time it opens.
	 */
	String expandedText;
	SmsStore db;
	
	 /**
	  * Accepts a semicolon-separated number list only if it is non-blank, every entry is 4 to 13
	  * characters long (untrimmed length), and msg is non-blank. String.split drops trailing empty
	  * parts, so "12345;67890;" yields two entries and passes, while "123;" fails on its
	  * three-character entry.
	  */
	 public static boolean validateReceivers(String receivers,String msg)
		{
		 boolean valid=false;
			if(receivers.equals(null)||receivers.trim().equals(""))
				valid=false;
			else
			{
				String tempArray[]=receivers.split(";");
				valid=true;
				for(String str:tempArray)
				{
					if(str.trim().equals("")||str.trim().equals(null)||str.length()>13||str.length()<4)
					{
						valid=false;
						break;
					}
					else
						valid=true;
				}
				if(msg.equals(null)||msg.trim().equals(""))
					valid=false;
			}
			return valid;
		}
	 
	 /**
	  * Returns true when every character is a digit, except that '+' is also allowed as the first
	  * character: "+4412" passes, while "44+12" and "12-34" fail. An empty string has no
	  * characters to reject and returns true.
	  */
	 private static boolean  isPhoneNumber (String str) {
		    boolean pass = true;
		    char [] chars = str.toCharArray ();
		    int k = 0;
		    for (char c : chars) {
		        if (Character.isDigit (c) || (k == 0 && c == '+')) {
		            pass = true;
		        } else {
		            pass = false;
		            break;
		        }            
		        k++;
		    }    
		    return pass;
		}
	 /**
	  * Turns the comma-separated text of contactsView into a semicolon-terminated number list, so
	  * a contact's name followed by ", 12345" becomes that contact's number, then "12345;". Each
	  * entry is first looked up as an exact contact display name, and the first matching row's
	  * number is used with dashes and spaces removed. Otherwise the entry itself is kept if
	  * isPhoneNumber accepts it. Any failure clears valid and shows a dialog, but the list built
	  * so far is still returned.
	  */
	 public final String buildNumbers() {
			valid = true;
			String numbers = "";
			String receivers = contactsView.getText().toString();
			// Input such as " , " splits to an empty array, which only logs here and leaves valid
			// true; the resulting empty list is later rejected by validateReceivers.
			String receiverArray[] = receivers.trim().split("\\s*,\\s*");
			if (receiverArray.length == 0) {
				Log.v("BtnSaveShedule", "lenth 0");
			}
			if (receiverArray.length == 1) {
				Log.v("BtnSaveShedule", "lenth 1");
				// Blank input splits to a single empty string, the only case rejected before any
				// contact lookup.
				if (receiverArray[0].trim().equals("")) {
					valid = false;
					showMessage("At least one receiver required");
				}
			}
			if (valid) {
				for (String name : receiverArray) {
					String phoneNo = null;
					Cursor cursor =getContentResolver()
							.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,"display_name = ? ",new String[]{name},null);
					if(cursor.moveToFirst())
					{
						phoneNo = cursor.getString(cursor
										.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-", "").replace(" ","");
						numbers = numbers + phoneNo + ";";
					} else {
						if (isPhoneNumber(name)) {
							numbers = numbers + name + ";";
						} else {
							valid = false;
							showMessage("Incorrect receiver");
						}
					}
					cursor.close();
				}
			}
			Log.e("numbers ", "numbers" + numbers);
			return numbers;
		}
	 /**
	  * Shows msg in a cancelable alert whose Ok button is handled by OkDialogListener.
	  */
	 public final void showMessage(String msg) {
			AlertDialog.Builder build = new AlertDialog.Builder(this);
			build.setMessage(msg);
			build.setTitle("Message");
			build.setPositiveButton("Ok", new OkDialogListener(this));
			build.setCancelable(true);
			AlertDialog dialog = build.create();
			dialog.show();
		}
	 @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the contact picker started from the pick button. Its result carries
		// the chosen contacts as a serializable list under "itemContect", which
		// ContactsPickedRunnable applies. A cancelled pick closes this screen as well.
		if (requestCode == 1)
		     {
			 
            try {
            	  if (resultCode == Activity.RESULT_OK) {
                  	  ArrayList list = (ArrayList) data.getExtras().getSerializable("itemContect");
                      Thread thread = new Thread(new ContactsPickedRunnable(this,list));
                     thread.run();
            	  }
            	  
            	 if(resultCode == Activity.RESULT_CANCELED)
            	    {   
                	 finish();
                  	}
            	 
            	 }catch(Exception e)
            	 {
            		 
            	 }
             }
			 
			 
		}
	 /**
	  * Set to 1 just before starting the picker so that the onStop which follows does not finish
	  * this activity; onStop resets it to 0 every time. Being static, it is shared by every
	  * instance of the class.
	  */
	 public static  int pickingContacts=0;
	 @Override 
		public void onClick(View v) {
			
			switch (v.getId()) 
			{
			
				case R.id.btnPickContects:
				{
					Intent intent = new Intent(this,ContectPickerList.class);
					pickingContacts=1;
					 startActivityForResult(intent, 1);
					
					break;
				}
			
			// showDialog creates dialog 3 through onCreateDialog only on first use and reuses it
			// afterwards, so the text is set again here and the cursor is moved to the end.
			// dialogEdit is assigned inside onCreateDialog, so these steps must follow showDialog.
			case R.id.btnExpand:
				expandedText = msgEdit.getText().toString();
				showDialog(3);
				try {
					dialogEdit.setText(expandedText);
					int index = dialogEdit.length();
					Spannable str = dialogEdit.getText();
					Selection.setSelection(str, index);
					dialogEdit.setSelection(dialogEdit.getText().length());
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			// Checks run in order: non-blank message, then contact resolution, then number format,
			// and each failure shows its own message and stops the send. The resolved list is
			// stored in numbers before SendSmsTask starts.
			case R.id.BtnSend:
			{
				valid=true;
				String message = msgEdit.getText().toString();
				if (message==null || message.trim().equals("")) {
					valid = false;
				}
				if(valid)
				{
					numbers = buildNumbers();
					
					if (valid)
					{
						boolean validRecipeint=validateReceivers(numbers,message);
						if(validRecipeint)
						{
							SendSmsTask task = new SendSmsTask(ForwordSMS.this);
							task.execute(new String[]{message});
						}
						else
							showMessage("At least one valid receiver required and message field can't blanck");
	
					}
			    }
				
				else
					 showMessage("Message field can't blank");
				break;
			}
				
				default:
					break;
			}
			
		}
		
		protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.nxsms_forword_sms);
	        
	        // getExtras returns null when the starting intent has no extras, so this line throws
	        // unless "msgToForword" or some other extra is supplied.
	        forwardMsg = getIntent().getExtras().getString("msgToForword");
	        msgEdit=(EditText)findViewById(R.id.edt_msg);
	        sendButton=(Button)findViewById(R.id.BtnSend);
			expandButton=(Button)findViewById(R.id.btnExpand);
			pickButton = (Button) findViewById(R.id.btnPickContects);
			pickButton.setOnClickListener(this);
			expandButton.setOnClickListener(this);
			sendButton.setOnClickListener(this);
			contactsView = (CustomMultiAutoCompleteTextView) findViewById(R.id.editto);
			ContactSuggestionAdapter adapter = new ContactSuggestionAdapter(this, PhoneContacts.getContacts(this));
			contactsView.setAdapter(adapter);
			msgEdit.setText(forwardMsg);
		    db = new SmsStore(this);
		  
	 }
		@Override
		public Dialog onCreateDialog(int id) {
			Dialog dialog = null;
			// Id 3 is the full-screen expanded message editor, whose send, ok and cancel buttons
			// are handled by the Expand*ClickListener classes. Id 2 is a translucent progress
			// dialog whose cancellation SendingCancelListener handles. Any other id returns null.
			if (id == 3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				View root = View.inflate(this, R.layout.nxsms_dialog_send_sms,
						null);
				root.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT));
				dialogEdit = (EditText) root.findViewById(R.id.editSms);
				Button sendSmsButton = (Button) root
						.findViewById(R.id.btn_send_sms_diloag);
				Button cancelButton = (Button) root.findViewById(R.id.btn_cancel);
				Button ok = (Button) root.findViewById(R.id.btn_ok);

				dialogEdit.setText(expandedText);
				sendSmsButton.setOnClickListener(new ExpandSendClickListener(this));
				ok.setOnClickListener(new ExpandOkClickListener(this));
				cancelButton.setOnClickListener(new ExpandCancelClickListener(this));
				builder.setCancelable(false);
				builder.setView(root);

				getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.FILL_PARENT);
				dialog = builder.create();
			} else if (id == 2) {

				dialog = new Dialog(this, android.R.style.Theme_Translucent);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.custom_progress_dialog);
				dialog.setTitle("Sending sms...l");
				dialog.setCancelable(true);
				dialog.setOnCancelListener(new SendingCancelListener(this));
				

			}
			return dialog;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			switch(keyCode) {
			// Back reports RESULT_OK to the parent activity when embedded in one, otherwise to
			// this activity's caller, then finishes; the key event is still passed on to super.
			case KeyEvent.KEYCODE_BACK:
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

		@Override
		protected void onStop() {
			super.onStop();
			// Any stop not caused by opening the contact picker, such as leaving the app, reports
			// RESULT_CANCELED and finishes the screen.
			if(pickingContacts==0)
			{
			Intent intent = new Intent();
			if (getParent() == null) {
				setResult(Activity.RESULT_CANCELED, intent);
			} else {
				getParent().setResult(Activity.RESULT_CANCELED, intent);
			}
				finish();
			}
			pickingContacts=0;
		}

}
