/*
 * Fills an about screen from a key/value config file in the app's private data folder. On first
 * run it copies a bundled asset of the same name there, so the later load always has a file to
 * read. Missing keys become empty strings. An empty subscription falls back to a "#"-separated
 * string from DeviceDatabase, and an empty licence name then falls back to a CustName value from a
 * key file on the SD card. The version line starts as fixed text and is replaced by the package's
 * versionName and versionCode when the package manager returns them.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.DeviceDatabase;
import com.telvevan.scan.FileUtils;
import com.telvevan.scan.SdCardUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class CAboutUs extends Activity {
	UpdateConfigManager helper = null;
	/**
	 * Set in onCreate to the instance being created; the asset copy and DeviceDatabase lookup read
	 * it.
	 */
	static Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Log.v("CAboutUs", "onCreate()");
			super.onCreate(savedInstanceState);
			// Must come before setContentView, since Android rejects window features requested
			// after content is added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.aboutus);
			
			context = this;
			
			setTitle("About");
			
			TextView textViewUpdateVersion = (TextView) findViewById(R.id.textViewUpdateVersion);
			TextView textViewLicense = (TextView) findViewById(R.id.textViewLicense);
			TextView textViewSubscription = (TextView) findViewById(R.id.textViewSubscription);
			TextView textViewUpdateDate = (TextView) findViewById(R.id.textViewUpdateDate);
			
			// Copy the config file into the app private data folder.
			try {
				// The copy runs only when the file is absent, so a config already rewritten on the
				// device is never replaced by the bundled asset.
				if (! FileUtils.fileExists("/data/data/com.telvevan.total/data/nxmslupdt.config"))
				{
					InputStream in = context.getAssets().open("nxmslupdt.config");
					// FileOutputStream fails if the parent folder is missing, so the folder is
					// made first.
					FileUtils.createDirectory("/data/data/com.telvevan.total/data");
					OutputStream out = new FileOutputStream("/data/data/com.telvevan.total/data/nxmslupdt.config");
		
					// Transfer bytes from in to out
					byte[] buf = new byte[1024];
					int len;
					// read returns -1 at end of stream, which ends the loop; each pass writes only
					// the len bytes actually read.
					while ((len = in.read(buf)) > 0){
						out.write(buf, 0, len);
					}
					out.flush();
					out.close();
					in.close();
				}
			} catch (IOException e) {
	            e.printStackTrace();
	        }
			
			ConfigFile dbUpdtConfigFile = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
			dbUpdtConfigFile.load();

		   	String dbVersion = dbUpdtConfigFile.getValue("DBVERSION");
		   	String updateDate = dbUpdtConfigFile.getValue("DATE");
		   	String licenceName = dbUpdtConfigFile.getValue("CUSTOMERNAME");
		   	String subscription = dbUpdtConfigFile.getValue("SUBSCRIPTION");
		   	
		   	// Turning null into "" lets the length checks and the text concatenation below run
		   	// without special cases.
		   	if ( dbVersion == null )
		   		dbVersion = "";
		   	if ( updateDate == null )
		   		updateDate = "";;
		   	if ( licenceName == null )
		   		licenceName = "";;
		   	if ( subscription == null )
		   		subscription = "";;
		   	
			if ( subscription.length() == 0 )
		   	{
				String jdata = DeviceDatabase.getAntiTheftNumber("JNI", context);
				if ( jdata != null && jdata.length() != 0 )
				{
					String items[] = jdata.split("#");
					// Indexes 3 to 5 are read, so at least six fields are needed; for example
					// "a#b#c#d#e#f" gives the subscription "d/e/f".
					if ( items.length >= 6 )
					{
						subscription = items[3] + "/" + items[4] + "/" + items[5];
						if ( licenceName.length() == 0 )
						{
							licenceName = ": ";
							
							File extDir = SdCardUtils.getSdCardPath();
					        if ( extDir == null )
					        {
					        	Log.v("CAboutUs", "SD Card Not available");
					        }
					        else
					        {
					        	String extDirPath = extDir.toString() + "/Android/data/";
					        	String keyFilePath = extDirPath + "nxandtotalsec.key";
					        	// The key file is read only when the folder exists or can be made
					        	// and the file is present; otherwise the licence name stays ": ".
					        	if ( FileUtils.createDirectory(extDirPath))
					        	{
					        		if ( FileUtils.fileExists(keyFilePath))
					        		{
					        			ConfigFile keyFile = new ConfigFile(keyFilePath);
					        			keyFile.load();
					        			
					        			String custName = keyFile.getValue("CustName");
					        			licenceName += custName;
					        			
					        			if ( licenceName.length() == 0 )
					        				licenceName = "USER";
					        		}
					        	}
					        }
						}
					}
				}
			}
		   	
			textViewUpdateVersion.setText("Update version: " + dbVersion);
			textViewUpdateDate.setText("Update date: " + updateDate);
			textViewLicense.setText("Licensed to: " + licenceName);
			textViewSubscription.setText("Subscription: " + subscription);
			
			TextView textViewVersion = (TextView) findViewById(R.id.textViewVersion);
			// Fallback text that stays visible if the package lookup below throws, because that
			// exception is swallowed.
			textViewVersion.setText("Version: " + "1.0.0.1");
			
			try
			{
			   PackageInfo info = getPackageManager().getPackageInfo(this.getPackageName(), 0);
		       String versionName = String.valueOf(info.versionName);
		       String versionCode = String.valueOf(info.versionCode);
		       textViewVersion.setText("Version: " + versionName + " / " + versionCode);
			}
			catch(Exception exp)
			{
			}
		}
		catch(Exception exc)
		{
			// Any failure above skips the remaining setup, leaving the screen with whatever text
			// was already set.
			exc.printStackTrace();
			Log.v("CAboutUs", exc.getMessage());
			return;
		}
	}
	
}
