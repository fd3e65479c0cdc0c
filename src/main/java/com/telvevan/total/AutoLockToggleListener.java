/*
 * Reacts to the auto-lock checkbox. It enables or disables the save button, both labels and the
 * minutes field to match the box, and stores SHDLCK as 1 or 0 in the config file with a toast. Any
 * exception is printed and logged, and the click is otherwise dropped.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvevan.scan.ConfigFile;

final class AutoLockToggleListener implements View.OnClickListener {
    AutoLockToggleListener(CAntiTheftAutoLock lock) {
        this.lock = lock;
	}

	@Override
	public final void onClick(View v) {
	    boolean checked = false;
	    try
		{
			checked = lock.autoLockCheck.isChecked();
			// These four controls follow the box, so minutes can only be edited and saved while
			// auto-lock is on.
			lock.saveButton.setEnabled(checked);
			lock.autoLockLabel.setEnabled(checked);
			lock.paramLabel.setEnabled(checked);
			lock.lockTimeEdit.setEnabled(checked);
			
	         // Only SHDLCK is written here; SHDLCKINT is written by the save button.
	         if (checked)
	         {
	             ConfigFile config = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config"); 
	             config.load();
	             config.setValue("SHDLCK", "1");
	             config.save();
	             Toast.makeText(lock.getApplicationContext(), 
	                     "Auto Lock enabled successfully", 
	                     Toast.LENGTH_SHORT).show(); 
	         }
	         else
	         {
	             ConfigFile config = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config"); 
	             config.load();
	             config.setValue("SHDLCK", "0");
	             config.save();
	             
	             Toast.makeText(lock.getApplicationContext(), 
	                     "Auto Lock disabled successfully", 
	                     Toast.LENGTH_SHORT).show();
	         }
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CAntiTheftAutoLock", e.getMessage());
		}
	}

    final CAntiTheftAutoLock lock;
}
