/*
 * Manages up to five buddy slots, shown as fixed rows, each backed by a database row addressed by
 * slot number. refreshBuddies hides every row, then shows one per non-empty database row, counting
 * empty rows as used so each shown row matches its slot. A picked contact (request code 1) takes
 * the first hidden row's slot, is checked against stored buddies by isAlreadyBuddy, and if new is
 * written by addBuddy before a refresh. Each of the three database methods copies the database
 * from assets, opens its own DatabaseHelper and closes it after a successful open.
 */
package com.telvevan.total;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

public class CAntiTheftMngBuddy extends Activity
{
	/**
	 * Static so the static isAlreadyBuddy can open the database and show its alert; set in
	 * onCreate.
	 */
	static Context context;
	Button addBuddyButton, saveButton;
	/**
	 * Suffix n in each group of fields belongs to buddy slot n.
	 */
	LinearLayout layoutBud1, layoutBud2, layoutBud3, layoutBud4, layoutBud5;
	CheckBox checkBud1, checkBud2, checkBud3, checkBud4, checkBud5;
	TextView nameBud1, nameBud2, nameBud3, nameBud4, nameBud5;
	TextView numberBud1, numberBud2, numberBud3, numberBud4, numberBud5;
	

	// List Buddies
	private void refreshBuddies()
	{
		// Hiding every row first means a slot whose database row is now empty disappears after a
		// refresh.
		this.layoutBud1.setVisibility(View.GONE);
		this.layoutBud2.setVisibility(View.GONE);
		this.layoutBud3.setVisibility(View.GONE);
		this.layoutBud4.setVisibility(View.GONE);
		this.layoutBud5.setVisibility(View.GONE);

	   	DatabaseHelper dbHelper = new DatabaseHelper(context);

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
	       	Log.v("CAntiTheftLogin", "Error in DB Opeing");
	     }
	     else
	     {
	     	 Cursor cursor = dbHelper.queryBuddies();
		    // An empty result leaves all five rows hidden and the add button as it was.
		    if ( cursor.getCount() != 0 && cursor.getColumnCount() != 0 )
		    {
		    	cursor.moveToFirst();
		    	int index = 1;
		    	boolean partialFill = false;
		    	
		    	do
		    	{
		    		Log.v("CAntiTheftLogin", "List Buddy");
		            String mobNo = cursor.getString(cursor.getColumnIndex("MOBNO"));
		            String name = cursor.getString(cursor.getColumnIndex("NAME"));

		            if ( name == null ) name = "";
		            if ( mobNo == null ) mobNo = "";

		            // An empty row still uses up its slot number, and in a do-while, continue
		            // jumps to the moveToNext condition, so the loop moves on to the next row.
		            if ( mobNo.length() == 0 && name.length() == 0 )
		            {
		        	    index++;
		        	    partialFill = true;
		        	    continue;
		            }
		            
		            
		            // Rows fill in database order by slot, e.g. rows (A, empty, B) show A in row
		            // 1, keep row 2 hidden and show B in row 3.
		            switch (index)
		            {
		            case 1:
		            	this.layoutBud1.setVisibility(View.VISIBLE);
		            	this.checkBud1.setChecked(true);
		            	this.nameBud1.setText(name);
		            	this.numberBud1.setText(mobNo);
		            	break;
		            case 2:
		            	this.layoutBud2.setVisibility(View.VISIBLE);
		            	this.checkBud2.setChecked(true);
		            	this.nameBud2.setText(name);
		            	this.numberBud2.setText(mobNo);
		            	break;
		            case 3:
		            	this.layoutBud3.setVisibility(View.VISIBLE);
		            	this.checkBud3.setChecked(true);
		            	this.nameBud3.setText(name);
		            	this.numberBud3.setText(mobNo);
		            	break;
		            case 4:
		            	this.layoutBud4.setVisibility(View.VISIBLE);
		            	this.checkBud4.setChecked(true);
		            	this.nameBud4.setText(name);
		            	this.numberBud4.setText(mobNo);
		            	break;
		            case 5:
		            	this.layoutBud5.setVisibility(View.VISIBLE);
		            	this.checkBud5.setChecked(true);
		            	this.nameBud5.setText(name);
		            	this.numberBud5.setText(mobNo);
		            	// The add button is disabled only when slot 5 is filled and no earlier row
		            	// was empty; with a gap, a hidden row remains for a new buddy.
		            	if ( !partialFill )
		            		this.addBuddyButton.setEnabled(false);
		            	break;
		            }
		            
		            index++;
		            
		            // After slot 5 index is 6, so a sixth row passes through the switch showing
		            // nothing and the loop stops once index reaches 7.
		            if ( index > 6 )
		            	break;

		        } while( cursor.moveToNext() );
		    }
		   cursor.close();
		   dbHelper.close();
	     } // Db Opened
	}

	// If contact is already buddy
	private static boolean isAlreadyBuddy ( String number )
	{
		boolean isBuddy = false;
	   	DatabaseHelper dbHelper = new DatabaseHelper(context);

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
	       	Log.v("CAntiTheftLogin", "Error in DB Opeing");
	     }
	     else
	     {
	     	 Cursor cursor = dbHelper.queryBuddies();
		    if ( cursor.getCount() != 0 && cursor.getColumnCount() != 0 )
		    {
		    	cursor.moveToFirst();
		    	int index = 1;
		    	
		    	do
		    	{
		    		Log.v("CAntiTheftLogin", "List Buddy");
		            String mobNo = cursor.getString(cursor.getColumnIndex("MOBNO"));
		            String name = cursor.getString(cursor.getColumnIndex("NAME"));

		            if ( name == null ) name = "";
		            if ( mobNo == null ) mobNo = "";

		            // The match is exact text, so the same number stored with and without a
		            // country prefix counts as different.
		            if ( mobNo.contentEquals(number) )
		            {
		            	AlertDialog.Builder alt_bld = new AlertDialog.Builder(context);
		            	alt_bld.setMessage("Selected contact is already added in buddy list : " + name);
		            	alt_bld.setTitle("Alert!");
		            	alt_bld.setPositiveButton("OK", null);
		            	alt_bld.setCancelable(true);
		    
		            	AlertDialog alert = alt_bld.create();
		            	alert.show();
		            	
		            	isBuddy = true;
		            	break;
		            }
		            
		            index++;
		            
		            if ( index > 6 )
		            	break;

		        } while( cursor.moveToNext() );
		    }
		    
		   cursor.close();
		   dbHelper.close();
	     } // Db Opened
	     
	     return isBuddy;
	}

	// Add Buddy
	public final boolean addBuddy(int sno, String name, String mobNo)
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
        	    Log.v("CAntiTheftLogin", "Error in DB Opeing");
            	return false;
          }

          dbHelper.updateMonitor(sno, name, mobNo);
          
          dbHelper.close();
          
          return true;
	}
	
	// Activity Result
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
			// Contact Picker
		case 1:
			if (resultCode == Activity.RESULT_OK)
			{
				String number = "";
		        String name = "";
		                
		        Uri contactData = data.getData();
		        String[] projection = { Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
		        
		        Cursor c = getContentResolver().query(contactData, projection, null, null, null);
		        
		        if (c != null)
		        {
		                    
			        c.moveToFirst();
			        number = c.getString(c.getColumnIndex(Phone.NUMBER));
			        if ( number == null ) number = "";
			        // Stripped the same way numbers are stored, so the duplicate check compares
			        // like with like.
			        number = number.replace("-", "").replace(" ", "");
			
			        name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			        if ( name == null ) name = "";
			
			        c.close();
		        }
		        
		        // Stays 0 when all five rows are already shown.
		        int sno = 0; 
		        
		        // The first hidden row marks the first free slot, so gaps left by empty rows are
		        // filled before later slots.
		        if ( ! (this.layoutBud1.getVisibility() == View.VISIBLE) )
		        	sno = 1;
		        else if ( ! (this.layoutBud2.getVisibility() == View.VISIBLE) )
		        	sno = 2;
		        else if ( ! (this.layoutBud3.getVisibility() == View.VISIBLE) )
		        	sno = 3;
		        else if ( ! (this.layoutBud4.getVisibility() == View.VISIBLE) )
		        	sno = 4;
		        else if ( ! (this.layoutBud5.getVisibility() == View.VISIBLE) )
		        	sno = 5;
		        
		        // The contact is saved and the rows refreshed only when no stored buddy has the
		        // same number; otherwise isAlreadyBuddy has already alerted the user.
		        if ( ! isAlreadyBuddy(number) )
		        {
		        	this.addBuddy(sno, name, number);
		        	refreshBuddies();
		        }
		}
		break;
	}    
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try
		{	
        	super.onCreate(savedInstanceState);
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        	setContentView(R.layout.antitheft_manage_buddy);
        	
			context = this;
      		
            addBuddyButton = (Button) findViewById(R.id.buttonAddBuddy);
            addBuddyButton.setOnClickListener( new ContactPickClickListener(this));
            
            saveButton = (Button) findViewById(R.id.buttonSave);
            saveButton.setOnClickListener( new BuddyDoneClickListener(this));
            
            layoutBud1 = (LinearLayout)findViewById(R.id.LinearLayoutBud1);
            layoutBud2 = (LinearLayout)findViewById(R.id.LinearLayoutBud2);
            layoutBud3 = (LinearLayout)findViewById(R.id.LinearLayoutBud3);
            layoutBud4 = (LinearLayout)findViewById(R.id.LinearLayoutBud4);
            layoutBud5 = (LinearLayout)findViewById(R.id.LinearLayoutBud5);
            
            checkBud1 = (CheckBox)findViewById(R.id.CheckBoxBud1);
            checkBud2 = (CheckBox)findViewById(R.id.CheckBoxBud2);
            checkBud3 = (CheckBox)findViewById(R.id.CheckBoxBud3);
            checkBud4 = (CheckBox)findViewById(R.id.CheckBoxBud4);
            checkBud5 = (CheckBox)findViewById(R.id.checkBoxBud5);
            
            nameBud1 = ((TextView) findViewById(R.id.TextViewBud1));
            nameBud2 = ((TextView) findViewById(R.id.TextViewBud2));
            nameBud3 = ((TextView) findViewById(R.id.TextViewBud3));
            nameBud4 = ((TextView) findViewById(R.id.TextViewBud4));
            nameBud5 = ((TextView) findViewById(R.id.textViewBud5));
            
            numberBud1 = ((TextView) findViewById(R.id.TextViewBud1Num));
            numberBud2 = ((TextView) findViewById(R.id.TextViewBud2Num));
            numberBud3 = ((TextView) findViewById(R.id.TextViewBud3Num));
            numberBud4 = ((TextView) findViewById(R.id.TextViewBud4Num));
            numberBud5 = ((TextView) findViewById(R.id.textViewBud5Num));
            
            // Fills the rows from the database as soon as the views are bound.
            refreshBuddies();
            
      	}
      	catch(Exception exc)
      	{
      		exc.printStackTrace();
      		Log.v("CAntiTheftLogin", exc.getMessage());
      	}
	}
}
