/*
 * Shows and edits the auto-lock setting stored in the shared update config file. SHDLCK decides
 * whether the checkbox starts checked, and SHDLCKINT fills the lock-time box. Until the setting is
 * on, the lock-time box, both labels and the save button are disabled. The toggle and save
 * handling belong to AutoLockToggleListener and AutoLockSaveListener, which receive this activity.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.telvevan.scan.ConfigFile;

public class CAntiTheftAutoLock extends Activity
{
	Context context;
	EditText lockTimeEdit;
	TextView paramLabel, autoLockLabel;
	Button saveButton;
	CheckBox autoLockCheck;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try
		{	
			Log.v("CAntiTheftAutoLock", "onCreate()");
        	super.onCreate(savedInstanceState);
        	setContentView(R.layout.antitheft_autolock);
        	
			context = this;
			
			// lock time
            lockTimeEdit = (EditText)findViewById(R.id.editLockTime);
            // Everything below the checkbox starts disabled and is enabled only when the stored
            // setting is on.
            lockTimeEdit.setEnabled(false);
            
            // save button
            saveButton = (Button) findViewById(R.id.btnSave);
            saveButton.setEnabled(false);
			

			// label
            autoLockLabel =(TextView)findViewById(R.id.textViewexAutoLock);
            autoLockLabel.setEnabled(false);
            
            // paramterer 
            paramLabel =(TextView)findViewById(R.id.textViewParam);
            paramLabel.setEnabled(false);
            
            // AutoLock
            autoLockCheck = (CheckBox) findViewById(R.id.checkBoxAutoLock);
            autoLockCheck.setOnClickListener( new AutoLockToggleListener(this));
            
            String shdLck = "0";
            String shdLckInt = "";
		   	ConfigFile config = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
		   	config.load();

	        shdLck = config.getValue("SHDLCK");
	        // A missing SHDLCK counts as off, and a missing interval shows as an empty box.
	        shdLck = (shdLck == null ? "0" : shdLck);
	        
	        shdLckInt = config.getValue("SHDLCKINT");
	        shdLckInt = (shdLckInt == null ? "" : shdLckInt);
	        
	        // contains, not equals, so any value with a "1" in it, such as "1" or "10", turns the
	        // setting on.
	        if ( shdLck.contains("1") )
	        {
	        	autoLockCheck.setChecked(true);
	        	lockTimeEdit.setText(shdLckInt);
	        	saveButton.setEnabled(true);
	        	autoLockLabel.setEnabled(true);
	            paramLabel.setEnabled(true);
	            lockTimeEdit.setEnabled(true);
	        }
	        else
	        {
	        	autoLockCheck.setChecked(false);
	        }
			
			
            // Looks up the same save button again and attaches the handler that stores the
            // setting.
            saveButton = (Button) findViewById(R.id.btnSave);
            saveButton.setOnClickListener( new AutoLockSaveListener(this));
      	}
      	catch(Exception exc)
      	{
      		exc.printStackTrace();
      		Log.v("CAntiTheftAutoLock", exc.getMessage());
      	}
    }
}
