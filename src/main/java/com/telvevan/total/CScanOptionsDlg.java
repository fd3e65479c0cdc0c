/*
 * Shows the scan-options screen without a title bar and attaches a listener object, each built
 * with this activity, to the full-scan button and to the memory-card button; the screen itself
 * starts no scan. The static activityContext is set on each creation, so it holds the most
 * recently created instance.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.Button;

public class CScanOptionsDlg extends Activity
{
	
    static Context activityContext;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {

	}
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			Log.v("CScanOptionsDlg", "onCreate()");						
			
			super.onCreate(savedInstanceState);
			// Window features must be requested before setContentView, or Android throws, so this
			// order is required.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
	        setContentView(R.layout.scan_options);

	        activityContext = this;

	        Button btnControl = (Button)findViewById(R.id.btnFullScan);
	        btnControl.setOnClickListener(new FullScanOptionListener(CScanOptionsDlg.this));
	        
	        btnControl = (Button)findViewById(R.id.btnMemCardScn);
	        btnControl.setOnClickListener(new MemCardScanOptionListener(CScanOptionsDlg.this));
	        
		}
	  	catch (Exception e) 
	  	{
	  		e.printStackTrace();
			Log.v("CScanOptionsDlg", e.getMessage());						
	  	}

	}	
}
