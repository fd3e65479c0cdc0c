/*
 * Shows all phone rows from the contacts provider, sorted by display name, through a
 * ContactMultiChoiceAdapter with check states. Done reads those check states, looks up each
 * checked phone row by _id and builds a PickedContact from its id, name and number with
 * punctuation removed. The list is then returned with RESULT_OK. Back returns RESULT_OK with an
 * empty intent. The static finished flag tells onStop whether a result was already set; if none
 * was, onStop reports RESULT_CANCELED and finishes.
 */
package com.telvevan.total.sms;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Contacts;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.telvevan.total.R;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Multi-select contact picker; the selected phone rows come back as PickedContact items in the
 * "itemContect" extra.
 */
public class ContectPickerList extends ListActivity implements OnClickListener,OnItemClickListener{
	ListView listView;
	Button doneButton;
	ContactMultiChoiceAdapter adapter;
	private ArrayList selectedItems = new ArrayList();
	private ArrayList selectedContacts = new ArrayList();
	Cursor cursor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.nxsms_contect_picker);
		
		doneButton=(Button)findViewById(R.id.btn_done);
		doneButton.setOnClickListener(this);
		
		
		
		cursor = getContentResolver().query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null,
				Contacts.DISPLAY_NAME);
		startManagingCursor(cursor);
        adapter = new ContactMultiChoiceAdapter(this, cursor);
		listView = (ListView) findViewById(android.R.id.list);
	     
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		

	}
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
			switch(keyCode) {
			case KeyEvent.KEYCODE_BACK:
				Intent data = new Intent();
				// getParent() is non-null only when this activity is embedded in another, and in
				// that case the result has to be set on the parent.
				if (getParent() == null) {
				    setResult(RESULT_OK, data);
				} else {
				    getParent().setResult(RESULT_OK, data);
				}
				finished = 1;
				ContectPickerList.this.finish();
				break;
			}
			
			return super.onKeyDown(keyCode, event);
		}
	
	@Override
	public void onClick(View v) {
	      selectedItems = adapter.getCheckStates();
	      for (Iterator iter = selectedItems.iterator(); iter.hasNext();){
	          CheckedContact chkCont = (CheckedContact) iter.next();
              Log.v("pos :"+0, "isChecked :"+chkCont.checked + "Item id :"+chkCont.contactId);
	    	  if(chkCont.checked == true){
	    		  // One managed query runs for each checked row, filtered on the phone table _id.
	    		  Cursor contactCursor = managedQuery(
	    					  ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,"_id = " + chkCont.contactId, null,
	    					  null);
					if (contactCursor.moveToFirst()) {
						PickedContact contact = new PickedContact();
						boolean done = false;
						// The loop body runs exactly once, because done is set to true at its end,
						// so only the first matching row is read.
						while ( done == false) {
							contact.phoneId = contactCursor.getInt(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone._ID));
							contact.name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
							contact.number = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							// For example, "+1 (555) 123-4567" becomes "+15551234567"; '+' is not
							// in the symbol list and is kept.
							contact.number = stripPunctuation(contact.number);

							done = true;
						}
						selectedContacts.add(contact);
					}
	    	  }
	     }
	  // the intent to send back to the calling activity
	  Intent data = new Intent();

	  // pass the selected members list to the calling screen
	  data.putExtra("itemContect", selectedContacts);

	  if (getParent() == null) {
	      setResult(RESULT_OK, data);
	  } else {
	      getParent().setResult(RESULT_OK, data);
	  }
	  finished = 1;
      ContectPickerList.this.finish();
	}
	 private static String stripPunctuation( String s) {
		 // Each symbol is removed everywhere it appears; the contains test only skips a replace
		 // that would change nothing.
		 String symbols[] = {",",".","/","!","@","#","$","%","^","&","*","'","\"",";","_","(",")",":","|","[","]","-"," "};


		 for (int i=0;i<symbols.length;i++){
			 if (s.contains(symbols[i])) 
				 s = s.replace(symbols[i], "");
		 }
		 // Spaces are already removed by the list, so trim only strips other leading or trailing
		 // whitespace.
		 return s.trim();
	 }
	 
	/**
	 * Set to 1 by Done and by Back before finishing; onStop reads it and then resets it to 0.
	 */
	static int finished=0;
	@Override
	protected void onStop() {
		super.onStop();
		// Reaching onStop without a result, for example through the home key, cancels the pick and
		// closes the picker.
		if(finished==0){
			Intent data = new Intent();

			if (getParent() == null) {
			    setResult(RESULT_CANCELED, data);
			} else {
			    getParent().setResult(RESULT_CANCELED, data);
			}
			finish();
		}
		finished = 0;
		
		
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		
	}
}
