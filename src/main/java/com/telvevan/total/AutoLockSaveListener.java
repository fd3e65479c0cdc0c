/*
 * Handles the save button of the auto-lock screen. When the auto-lock box is checked and the
 * minutes field is not empty, it writes the lock settings to the config file, asks a service to
 * act on them and closes the screen. An empty field only shows a prompt, and an unchecked box does
 * nothing.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvevan.scan.ConfigFile;

final class AutoLockSaveListener implements View.OnClickListener
{
    AutoLockSaveListener(CAntiTheftAutoLock lock) {
        this.lock = lock;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CAntiTheftAutoLock", "btnSave onClick");
        // Only a checked box leads to saving; with the box unchecked the click is a no-op and no
        // message is shown.
        if(lock.autoLockCheck.isChecked())
        {
            String strEdit = lock.lockTimeEdit.getText().toString();
            ConfigFile config = null;
            
            // Only emptiness is tested here, and any non-empty text is stored under SHDLCKINT
            // exactly as typed.
            if(strEdit != null && strEdit.length() != 0)
            {
                // The file is loaded, then SHDLCK is set to 1, SHDLCKINT to the entered text and
                // lckon to 0, and it is saved before the service is started.
                config = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");                
                config.load();
                config.setValue("SHDLCK", "1");
                config.setValue("SHDLCKINT", lock.lockTimeEdit.getText().toString());
                config.setValue("lckon", "0");
                config.save();
                Toast.makeText(lock.getApplicationContext(), "Saved successfully", Toast.LENGTH_SHORT).show();
                
                try
                {
                    // The service is addressed by action plus this app's package, with extra
                    // schdlckscr set to 1. A failure to start it is only printed, and the screen
                    // still closes.
                    Intent serviceIntent = new Intent();
                    serviceIntent.setAction("com.telvevan.ui.CSimChangeSrv");
                    serviceIntent.setPackage(lock.getPackageName());
                    serviceIntent.putExtra("schdlckscr", "1");
                    lock.context.startService(serviceIntent);                                            
                }
                catch(Exception e)
                {
                    e.printStackTrace();
                }
                
                // This runs after the toast and the service start, whether or not startService
                // threw.
                lock.finish();                
            } else
            {
                Toast.makeText(lock.getApplicationContext(), "Please enter valid minutes", Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    final CAntiTheftAutoLock lock;
}
