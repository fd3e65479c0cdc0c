/*
 * Runs at application start-up and makes sure MySMSCheckerServices and MySMSBackupServices are
 * running, starting whichever one is not. A service counts as running when its class name appears
 * in ActivityManager's list of running services. Each is started with an action string that
 * setPackage limits to this app's own package.
 */
package com.telvevan.total.sms;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Intent;
import android.util.Log;

public class MyClass extends Application {

    /**
     * Scans every running service, with no count limit, for the MySMSBackupServices class name.
     */
    private boolean isBackupServiceRunning() {
    	
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (MySMSBackupServices.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        
        return false;
    }
    
	@Override
	public void onCreate() {
		super.onCreate();
		Log.v("MyClass", "---> [ApplicationClass]");
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);      
		boolean serviceRunning = false;

		/* Check whether the checker service is already running */
		for(ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE))
		{      
			if (MySMSCheckerServices.class.getName().equals(service.service.getClassName()))
			{
				serviceRunning = true;      
				break;      
				} 
		}

		if(!serviceRunning) 
		{ 	
			// setPackage makes the action-only intent resolve only within this package, so no
			// other app's service can receive it.
			startService(new Intent("com.telvevan.total.sms.MySMSCheckerServices").setPackage(getPackageName()));     
		} else
		{
			Log.v("MyClass", "MyService is already running!");
			}


		if (!isBackupServiceRunning()) {
            startService(new Intent("com.telvevan.total.sms.MySMSBackupServices").setPackage(getPackageName()));
        } else
		{
			Log.v("MyClass", "MyService is already running!");
			}
	}
}
