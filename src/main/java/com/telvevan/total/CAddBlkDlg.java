/*
 * Adds a typed number or a picked contact to a block list stored through DatabaseHelper, with SMS
 * blocking, call blocking or both, optionally flagged with "REG". The BlackListType extra picks
 * the checkbox ticked at start. A contact-picker result with request code 1 puts the contact's
 * display name in the text box and sets pickedContact. onSave then either expands that name into
 * every phone number of the contact or saves the typed text as both name and number. Each save
 * replaces any row for the same number, and the activity finishes with RESULT_OK.
 */
package com.telvevan.total;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.IOException;

public class CAddBlkDlg extends Activity
{
	/**
	 * Static so the static showAlert can build its dialog; it points at the most recently created
	 * instance.
	 */
	static Context context;
	Button saveButton = null;
	CheckBox smsBlockCheck = null, callBlockCheck = null, regExpCheck = null; 
	int blackListType;
	ImageView addImage = null;
	EditText contactEdit = null;
	/**
	 * True once a contact was picked; paired with contactName to tell a picked name from
	 * hand-typed text.
	 */
	boolean pickedContact = false;
	String contactName = "";
	String pendingNumber = "";
	
    /* Show Alert */
	private static void showAlert( String title, String text )
    {
    	AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
    	alt_bld.setMessage(text);
    	alt_bld.setTitle(title);
    	alt_bld.setPositiveButton("OK", null);
    	alt_bld.setCancelable(true);

    	AlertDialog alert = alt_bld.create();
    	alert.show();
    }
	
	/**
	 * Copies the database from assets if needed, opens it, and writes one entry; returns false
	 * without writing when the database did not open. A failed copy is turned into an Error, which
	 * stops the caller.
	 */
	private boolean saveEntry(String contact, String number, String entryType)
	{
    	DatabaseHelper dbHelper = new DatabaseHelper(this);

    	try {
        	dbHelper.copyDatabaseFromAssets();
          } catch (IOException ioe) {
            throw new Error("Unable to create database");
          }

          try {
          	dbHelper.openDatabase();
          } catch (SQLException sqle) {
            throw sqle;
          }
          
          if ( ! dbHelper.isOpen() )
          {
            	Log.v("CAddBlkDlg", "Error in DB Opeing");
            	return false;
          }

          // Deleting by number before inserting keeps at most one row per number, so saving the
          // same number twice updates its name and type instead of duplicating it.
          dbHelper.deleteMonitor(number);
          dbHelper.insertMonitor(number, contact, entryType);
          
          dbHelper.close();
          
          return true;
	}
	
	public final void onSave()
	{
		
		if ( this.contactEdit.getText().toString().length() == 0 )
		{
			showAlert("Alert", "Please select contact/type number");
			return;
		}
		
		String entryType = "";
		
		// Maps the two checkboxes to a type string: both checked give "SMSCALL", only call gives
		// "CALL", only SMS gives "SMS". With neither checked the user is warned and nothing is
		// saved.
		if ( this.callBlockCheck.isChecked() && this.smsBlockCheck.isChecked() )
			entryType = "SMSCALL";
		else if ( this.callBlockCheck.isChecked() && ! this.smsBlockCheck.isChecked() )
			entryType = "CALL";
		else if ( ! this.callBlockCheck.isChecked() && this.smsBlockCheck.isChecked() )
			entryType = "SMS";
		else
		{
			showAlert("Alert", "Please select checkbox Call black/SMS Block");
			return;
		}
		
		// The suffix is appended to whichever type was chosen, e.g. both boxes plus this one give
		// "SMSCALLREG".
		if ( this.regExpCheck.isChecked() )
			entryType += "REG"; 
		
		// Numbers are looked up again from the display name; every phone number of the first
		// matching contact is saved under that name. Text typed over the picked name is saved as
		// typed.
		if ( this.pickedContact && this.contactEdit.getText().toString().equals(this.contactName) )
		{
			ContentResolver cr = this.getContentResolver();
	        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
	                null, "DISPLAY_NAME = ?", new String[] { this.contactName }, null);

	        // Only the first contact with this exact display name is used; if none matches,
	        // nothing is saved but the activity still finishes.
	        if (cur.moveToFirst()) {
	            String id = cur.getString(
	                    cur.getColumnIndex(ContactsContract.Contacts._ID));
	            
	            // The contact id is put straight into the selection, limiting the query to that
	            // contact's phone rows.
	            Cursor cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	                    null,
	                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + id, 
	                    null,
	                    null);
	            
	            while (cursor.moveToNext()) {
	                // Dashes and spaces are stripped so stored numbers share one form, e.g.
	                // "555-123 4567" becomes "5551234567".
	                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replace("-", "").replace(" ", "");
	                saveEntry(this.contactName, phoneNumber, entryType);
	            }
	    
	            cursor.close();
	        }
	        
	        cur.close();
			
		}
		else
		{
			this.contactName = this.contactEdit.getText().toString();
			// The typed text serves as both the name and the number of the entry.
			this.saveEntry(this.contactName, this.contactName, entryType);
		}
		
		Intent mIntent = new Intent();
		// When hosted inside a parent activity, the result is set on the parent, which is the
		// activity its caller hears from.
		if ( getParent() == null )
			setResult(Activity.RESULT_OK, mIntent);
		else
			getParent().setResult(Activity.RESULT_OK, mIntent);
			
		finish();
	}
	
	@Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is handled; any other result leaves the box
        // and pickedContact unchanged.
        if (reqCode == 1 && resultCode == Activity.RESULT_OK) {
        	String contact = "";
            String name = "";
                    
            Uri contactData = data.getData();
            String[] projection = { Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
            Cursor c = getContentResolver().query(contactData, projection, null, null, null);
            
            // With no row returned, name stays empty, so the box is cleared.
            if (c != null && c.moveToFirst())
            {
	            contact = c.getString(c.getColumnIndex(Phone.NUMBER));
	            if ( contact == null ) contact = "";
	            contact = contact.replace("-", "").replace(" ", "");
	
	            name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
	            if ( name == null ) name = "";;
	
	            c.close();
            }
            
            this.contactName = name;
        	this.contactEdit.setText(this.contactName);
        	// Makes onSave resolve numbers through the contacts provider while the box still
        	// holds the picked name.
        	this.pickedContact = true;
        }
    }
        
	@Override
    public void onCreate(Bundle savedInstanceState) 
	{
		try
		{	
			Log.v("CAddBlkDlg", "onCreate()");
        	super.onCreate(savedInstanceState);
        	setContentView(R.layout.add_blacklist);

        	// View: Defaults
        	context = this;
        	setTitle("Add to Black List");

        	// Parming
        	Bundle extras = getIntent().getExtras(); 
            // Bundle.getInt returns 0 for a missing key, so extras without BlackListType tick the
            // call box; only missing extras default to 1.
            if(extras !=null)
            {
            	this.blackListType = extras.getInt("BlackListType");
            }
            else
            	this.blackListType = 1;
            
            // View: EditTexts
            contactEdit = (EditText)findViewById(R.id.editTextContact);
            
            // View: CheckBoxses
            smsBlockCheck = (CheckBox) findViewById(R.id.checkBoxSMSBlock);
            callBlockCheck = (CheckBox) findViewById(R.id.checkBoxCallBlock);
            this.regExpCheck  = (CheckBox) findViewById(R.id.checkBoxRegularExp);
            
            // Type 1 starts with SMS blocking ticked; every other value starts with call blocking
            // ticked.
            if ( this.blackListType == 1 )
            	smsBlockCheck.setChecked(true);
            else
            	callBlockCheck.setChecked(true);
            	
            this.regExpCheck.setChecked(false);
            
            // View: ImageViews
            addImage = (ImageView) findViewById(R.id.imageViewADD);
            addImage.setOnClickListener( new BlackListContactPickListener(this));
            
            // View: Buttons
            saveButton = (Button) findViewById(R.id.buttonSave);
            saveButton.setOnClickListener( new SaveClickListener(this));
            
      	}
      	catch(Exception exc)
      	{
      		exc.printStackTrace();
      		Log.v("CAddBlkDlg", exc.getMessage());
      	}
    }
}
