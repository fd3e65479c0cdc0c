/*
 * Shows the stored backup entries from SmsStore and sends the user on to AddToBackUpList to add
 * more. onCreate asks the database for the backup list, wraps the cursor in a BackupContactAdapter
 * and gives the list a long-click listener and an item-click listener, each built with this
 * activity. The delete context item removes the entry held in entryId, then queries the list again
 * and sets a new adapter so the removed row disappears. The add button and the conversion row do
 * the same thing: each opens AddToBackUpList with CLEAR_TOP and finishes this screen. The options
 * menu leads to the help screen.
 */
package com.telvevan.total.sms;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

import com.telvevan.total.R;

import java.util.Timer;

public class BackupContectList extends ListActivity implements OnClickListener{
	ListView listView;
	SmsStore database;
	RelativeLayout conversionLayout;
	Button addContactButton;
	/**
	 * Id of the row the context menu acts on; the delete item reads it.
	 */
	Long entryId;
	/**
	 * The cursor currently behind the list; each delete replaces it with a fresh query, and
	 * startManagingCursor ties each one to the activity lifecycle.
	 */
	Cursor cursor;
	Timer timer = new Timer();
	Handler handler = new Handler();
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// check whether the result is ok
		if (resultCode == RESULT_OK) {
		// Check for the request code
		switch (requestCode) {
		// Request code 1 is the only case handled; the picked contact's number and name are read
		// from the first row and only logged.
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
			Log.v("Contect details", "number : "+number);
			Log.v("Contect details", "name : "+name);

			break;
		}
		}

	}
	/**
	 * Both handled ids lead to the same screen, so the add button and the conversion row behave
	 * alike.
	 */
	public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnAddContect :
                Intent intentHome = new Intent(BackupContectList.this, AddToBackUpList.class);
                intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intentHome);
                // Finishing after startActivity removes this screen from the task, so going back
                // from AddToBackUpList does not return here.
                BackupContectList.this.finish();
                break;
            case R.id.rl_conversion :
                Intent backupActivity = new Intent(BackupContectList.this, AddToBackUpList.class);
                backupActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backupActivity);
                BackupContectList.this.finish();
                break;
	        }
	}

	/** Called when an item in the context menu is selected. */
	public boolean onContextItemSelected(MenuItem item) {
		// entryId must be set before the menu opens; going through Integer.parseInt means ids
		// beyond the int range throw instead of deleting.
		switch(item.getItemId()){
		case R.id.delete: 
			database.deleteBackupEntry(Integer.parseInt(entryId.toString()));
			// The list is queried again after the delete, and a new adapter is set on it, so the
			// view shows the rows as they are now.
			cursor = database.getBackupList();
			startManagingCursor(cursor);
			BackupContactAdapter adapter = new BackupContactAdapter(this, cursor);
			listView = (ListView) findViewById(android.R.id.list);
			listView.setAdapter(adapter);
	   }
	   // Returns false even after the delete is handled, so the framework treats the item as not
	   // consumed.
	   return false;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView; calling it afterwards throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nxsms_back_up_contect_list);
		database = new SmsStore(this);
		conversionLayout=(RelativeLayout)findViewById(R.id.rl_conversion);
    	conversionLayout.setOnClickListener(this);
    	
        
		listView = (ListView) findViewById(android.R.id.list);

		addContactButton = (Button)findViewById(R.id.btnAddContect);
    	addContactButton.setOnClickListener(this);
		
    	cursor = database.getBackupList();
		startManagingCursor(cursor);
    	BackupContactAdapter adapter = new BackupContactAdapter(this, cursor);
		
		
		listView = (ListView) findViewById(android.R.id.list);
		listView.setAdapter(adapter);
		
		// The listeners get this activity, so they can reach its fields such as entryId and the
		// database.
		listView.setOnItemLongClickListener(new BackupLongClickListener(this));
		listView.setOnItemClickListener(new BackupItemClickListener(this));
		

	}
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
	    Log.v("tag1", "msg1");

		super.onCreateContextMenu(menu, v, menuInfo);
		
		 // The option menu is inflated only for the list view; a context menu for any other view
		 // stays empty apart from what the superclass adds.
		 if (v.getId()==android.R.id.list) 
		 {
			 menu.setHeaderTitle("Select Option");
		     MenuInflater inflater = getMenuInflater();
			 inflater.inflate(R.menu.nxsms_back_contect_list_option, menu);
		 }
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.e("Menu Item Selected", "Item ID------> " + item.getItemId());

        if (item.getItemId() == R.id.help) {
            Intent intentHome = new Intent(BackupContectList.this, HelpSMSBackup.class);
            // The help screen gets a "flag" extra set to true.
            intentHome.putExtra("flag", true);
            intentHome.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intentHome);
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
		// The menu is inflated before the superclass call, and the superclass result is what gets
		// returned.
		inflater.inflate(R.menu.nxsms_option_menu_sms_backup, menu);

		return super.onCreateOptionsMenu(menu);
	} 
	
	
}
