/*
 * Lists the blocked numbers of the group resolved from the "pwd" pin, with the group name as
 * header. The add button and the conversion row both open a context menu on the button, offering
 * to pick a contact (its result comes back to onActivityResult and goes on to AddContects) or to
 * type one in. A context menu on the list acts on blockId: it can open the conversation in
 * SMSViewer, delete the block, or back it up. Delete (when the block has messages) and backup each
 * start a worker thread under a horizontal progress dialog, after resetting the static
 * backupProgress to 0. The static pickerOpened flag stops onStop from finishing the screen while
 * the contacts picker is open.
 */
package com.telvevan.total.sms;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.Timer;

public class ContectList extends ListActivity implements OnClickListener{
	ListView listView;
	SmsStore database;
	RelativeLayout conversionLayout;
	Button addContactButton;
	/**
	 * Id of the block the list context menu acts on; it is used in the delete selection, in the
	 * database lookups and as the "block_id" extra for SMSViewer.
	 */
	Long blockId;
	Cursor cursor;
	Timer timer = new Timer();
	Handler handler = new Handler();

	/** Shows a cancelable message dialog with an "Ok" button. */
	static void showMessageDialog(ContectList list, String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(list);
		builder.setMessage(message);
		builder.setTitle("Message");
		builder.setPositiveButton("Ok", new NoOpClickListener(list));
		builder.setCancelable(true);
		builder.create().show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// check whether the result is ok
		if (resultCode == RESULT_OK) {
		// Check for the request code
		switch (requestCode) {
		// The picked row's number and name are read, the cursor is closed, and both values go to
		// AddContects together with the pin; this screen then finishes.
		case 1:
			// Get the URI of the selected contact information
			Uri contactData = data.getData();
			// query the contact uri
			String[] projection = {Phone.NUMBER, Phone.DISPLAY_NAME};

			// querying contact data store
			Cursor cursor = getContentResolver().query(contactData, projection , null, null, null);
			cursor.moveToFirst();
			// Retrieve the phone number from the NUMBER column
			int column = cursor.getColumnIndex(Phone.NUMBER);
			String number = cursor.getString(column);
			String name = cursor.getString(cursor.getColumnIndex(Phone.DISPLAY_NAME));
			cursor.close();
			Log.v("Contect details", "number : "+number);
			Log.v("Contect details", "name : "+name);
			//start contect activity 
            Intent intentHome = new Intent(ContectList.this, AddContects.class);
            intentHome.putExtra("number", number);
            intentHome.putExtra("name", name);
            intentHome.putExtra("pwd", password);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
            ContectList.this.finish();
			

			break;
		}
		}

	}
	public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAddContect :
            	// Registering the button right before openContextMenu sends the request through
            	// onCreateContextMenu with the button's id, so both cases show the add-contact
            	// menu.
            	registerForContextMenu(addContactButton);
            	openContextMenu(addContactButton);
                break;
            case R.id.rl_conversion :
            	registerForContextMenu(addContactButton);
            	openContextMenu(addContactButton);
                break;
	}
	}
    ProgressDialog progressDialog;
	/**
	 * Static counter, set back to 0 right before each worker thread starts.
	 */
	static int backupProgress=0;
	

	/**
	 * Set to 1 just before the contacts picker starts, so the onStop that runs while the picker
	 * covers this screen does not finish it; onStop then sets it back to 0.
	 */
	static int pickerOpened=0;
	/** Called when an item in the context menu is selected. */
	public boolean onContextItemSelected(MenuItem item) {
		String number=null,name=null;
		switch (item.getItemId()) {
		case R.id.Browsecontacts:
	        Intent intentPickContacts = new Intent(Intent.ACTION_PICK, Contacts.CONTENT_URI);
	        // setType clears the data URI given to the constructor, so the picker is chosen by the
	        // phone content type alone.
	        intentPickContacts.setType(Phone.CONTENT_TYPE);
	        pickerOpened=1;
	        startActivityForResult(intentPickContacts, 1);

			break;
		case R.id.Addown:
			//intent takes you to activity with an interface to type contact
            Intent intentHome = new Intent(ContectList.this, AddContects.class);
            intentHome.putExtra("pwd", password);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
            ContectList.this.finish();
            break;
		case R.id.ConversationView:
			Intent converstaionActivity = new Intent(ContectList.this, SMSViewer.class);
    		converstaionActivity.putExtra("block_id", blockId);
    		converstaionActivity.putExtra("pwd", password);
    		converstaionActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    		startActivity(converstaionActivity);
    		ContectList.this.finish();
			break;
		case R.id.delete:
			// The block row is deleted first, and then its messages are queried; when there are
			// any, the dialog's maximum is their count and InsertMessagesTask gets the cursor.
			database.db.delete("tbl_block_master", " _id = '" + blockId.toString() + "' ", null);
			
			Cursor smsForBlockCursor = database.getSmsForBlock(blockId.toString());

			if(smsForBlockCursor.getCount() != 0){
				progressDialog = new ProgressDialog(this);
		    	progressDialog.setCancelable(false);
		    	progressDialog.setMessage("Backup in progress...Please Wait");
		    	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		        progressDialog.setProgress(0);
		        progressDialog.setMax(smsForBlockCursor.getCount());
		        progressDialog.show();
		    
		        backupProgress=0;
		        
		        Thread t = new Thread(new InsertMessagesTask(this,smsForBlockCursor));
				t.start();
				// This break leaves the switch, so only the case with no messages rebuilds the
				// list here.
				break;
			}
			else{
				// With no messages the list is queried again for this group, and a new adapter is
				// set right away.
				cursor = database.getBlocksByPassword(groupId.toString());
				startManagingCursor(cursor);
		    	ContactAdapter adapter = new ContactAdapter(this, cursor);
		    	listView = (ListView) findViewById(android.R.id.list);
				listView.setAdapter(adapter);
				
			}
			break;
			
		case R.id.sms_backup_option:
			// A missing row leaves number and name null, and they are still passed to
			// addBackupNumber; a null or empty name becomes "Unknown".
			Cursor c = database.getBlockById(blockId.toString());
			if (c != null) {
                if (c.moveToFirst()) {
                    number = c.getString(cursor.getColumnIndex("number"));
                    name = c.getString(cursor.getColumnIndex("name"));
                    if(name == null||name.equals("")){
                    	name = "Unknown";
                    }
                    c.close();
                }
                else
                {
                	c.close();
                }
            }
                      
            // The number is added to the backup list before the messages are copied.
            database.addBackupNumber(number,name);
			
        	
			Cursor smsForBlockBackupCursor = database.getSmsForBlock(blockId.toString());
			progressDialog = new ProgressDialog(this);
	    	progressDialog.setCancelable(false);
	    	progressDialog.setMessage("Backup in progress...Please Wait");
	    	progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	        progressDialog.setProgress(0);
	        // The maximum equals the block's message count, so a block with no messages still
	        // shows the dialog with a maximum of 0.
	        progressDialog.setMax(smsForBlockBackupCursor.getCount());
	        progressDialog.show();
	    
	        backupProgress=0;
	        
	        Thread t = new Thread(new ConversationBackupTask(this,smsForBlockBackupCursor));
			t.start();
		}
	   // Returns true for every item, so the framework treats each selection as handled.
	   return true;
	}
	TextView groupNameView;
	Integer groupId;
	String password;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nxsms_contect_list);
		database = new SmsStore(this);
		conversionLayout=(RelativeLayout)findViewById(R.id.rl_conversion);
    	conversionLayout.setOnClickListener(this);
    	groupNameView = (TextView)findViewById(R.id.txt_group_name);
    	
        
		listView = (ListView) findViewById(android.R.id.list);

		addContactButton = (Button)findViewById(R.id.btnAddContect);
    	addContactButton.setOnClickListener(this);
		
		
		// Requires a "pwd" extra; every screen change in this class passes it on so that this
		// lookup can run again.
		password = getIntent().getExtras().getString("pwd");
		groupId = database.getPasswordId(password);
		// The header shows the name of the group the pin resolves to.
		groupNameView.setText(database.getGroupName(groupId.toString()));
		
    	cursor = database.getBlocksByPassword(groupId.toString());
		startManagingCursor(cursor);
    	ContactAdapter adapter = new ContactAdapter(this, cursor);
		
		
		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		
		listView.setOnItemLongClickListener(new ContactLongClickListener(this));
		listView.setOnItemClickListener(new ContactClickListener(this));
		

	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
	    Log.v("tag1", "msg1");

		super.onCreateContextMenu(menu, v, menuInfo);
		 // The view's id picks the menu: the add button gets the add-contact options and the list
		 // gets the per-block options.
		 if (v.getId()==R.id.btnAddContect) 
		 {
			 menu.setHeaderTitle("Select Option");
		     MenuInflater inflater = getMenuInflater();
		     inflater.inflate(R.menu.nxsms_add_contect_option, menu);
		 }

		 else if (v.getId()==android.R.id.list) 
		 {
			 menu.setHeaderTitle("Select Option");
		     MenuInflater inflater = getMenuInflater();
			 inflater.inflate(R.menu.nxsms_contect_list_option, menu);
		 }
	}
	@Override
	protected void onStop() {
		super.onStop();
		// Stopping finishes the screen unless the contacts picker is open; the flag is cleared
		// afterwards, so only one stop is skipped.
		if(pickerOpened==0){
			ContectList.this.finish();
		}
		pickerOpened=0;
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
        	// Back goes to ConversitionList with the pin instead of simply closing this screen.
        	Intent intent = new Intent(ContectList.this, ConversitionList.class);
        	intent.putExtra("pwd", password);
        	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        	startActivity(intent);
        	ContectList.this.finish();
			break;
		}
		
		return super.onKeyDown(keyCode, event);
	}
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("Menu Item Selected", "Item ID------> " + item.getItemId());

        // Both options open their editor with the pin and finish this screen; the editors return
        // here with "pwd".
        if (item.getItemId() == R.id.edit_group_name) {

            Intent intentHome = new Intent(ContectList.this, ChangeGropupName.class);
            intentHome.putExtra("pwd", password);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
            ContectList.this.finish();
        }
        else if (item.getItemId() == R.id.change_group_password) {

            Intent intentHome = new Intent(ContectList.this, ChangePassword.class);
            intentHome.putExtra("pwd", password);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
            ContectList.this.finish();

        }

          return super.onOptionsItemSelected(item);
      }
	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
    	Log.v("Message","Inside onCreateOptionsMenu()");
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.nxsms_option_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
}
