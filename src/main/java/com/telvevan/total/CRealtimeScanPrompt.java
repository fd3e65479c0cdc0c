/*
 * Shows a prompt for one installed app whose package name arrives in the "malpack" extra, filling
 * in its package name, label and icon from the package manager. The remove and cancel buttons get
 * listener objects that receive this activity. Any result that returns from an activity started
 * here closes the prompt.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class CRealtimeScanPrompt extends Activity{
	/**
	 * Static handle to the newest instance, set in onCreate; each new prompt overwrites it.
	 */
	static Context appContext;
	TextView titleView;
	TextView nameView;
	ImageView iconView;
	public String malPackage;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		Log.v("CRealtimeScanPrompt","onActivityResult()");
		Log.v("CRealtimeScanPrompt", "requestCode = " + requestCode + " resultCode = " + resultCode);
		// Finishes whatever the request or result code is, so the prompt closes as soon as the
		// screen it launched returns.
		finish();
	}

    @Override
    public void onCreate(Bundle savedInstanceState){
	try
	{
		Log.v("CRealtimeScanPrompt","onCreate()");
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.realtime_scan_prompt);
    	CRealtimeScanPrompt.appContext = this;
    	
    	Bundle extras = getIntent().getExtras();
    	
    	if (extras != null)
    	{
    		malPackage = extras.getString("malpack");
    	}
    	
    	titleView = (TextView)findViewById(R.id.textViewPackageTitle);
    	nameView = (TextView)findViewById(R.id.textViewPackageName);
    	iconView = (ImageView)findViewById(R.id.imageViewPackageIcon);
    	String packageName = malPackage;
        PackageManager pm = CRealtimeScanPrompt.this.getPackageManager();
        // Flag 0 asks for the plain list of installed apps. The loop stops at the first entry
        // whose package name matches exactly, so that entry alone supplies the three views.
        List<ApplicationInfo> packages = pm.getInstalledApplications(0);
        for(int i = 0; i < packages.size(); i++)
        {
        	ApplicationInfo info = packages.get(i);
        	if (info != null)
        	{
        		try
        		{
        			// compareTo returns 0 only for identical strings. The inner catch handles each
        			// entry on its own, so a failure while loading one label or icon does not end
        			// the scan. When nothing matches, the views keep the layout's text.
        			if (0 == info.packageName.compareTo(packageName))
        			{
        				nameView.setText(packageName);
        				titleView.setText(info.loadLabel(pm).toString());
        				iconView.setImageDrawable(info.loadIcon(pm));
        				break;
        			}
        		}catch(Exception e1){e1.printStackTrace();}
        	}
        }
		
        Button okBtn = (Button)findViewById(R.id.btnRemove);
        okBtn.setOnClickListener(new RemoveAppClickListener(this));
        Button cancelBtn = (Button)findViewById(R.id.btnCancel);
        cancelBtn.setOnClickListener(new CancelClickListener(this));
    }
    catch(Exception e){
    	e.printStackTrace();
		Log.v("CRealtimeScanPrompt", e.getMessage());
    }
    }
	

}
