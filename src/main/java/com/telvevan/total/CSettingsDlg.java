/*
 * Both buttons share this activity as their click listener, and onClick picks the screen to open
 * from the view id.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;

/**
 * The settings hub of the home screen: it opens the settings screens that no other screen opens.
 */
public class CSettingsDlg extends Activity implements View.OnClickListener
{
	@Override
	public void onClick(View v)
	{
		// Every click other than btnAutoLock opens the scan settings.
		Class<?> screen = v.getId() == R.id.btnAutoLock ? CAntiTheftAutoLock.class : CScanSettingsDlg.class;
		Log.v("CSettingsDlg", "Intent() " + screen.getSimpleName());
		startActivity(new Intent(getApplicationContext(), screen));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		try
		{
			Log.v("CSettingsDlg", "onCreate()");
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.settings);
			findViewById(R.id.btnScanSettings).setOnClickListener(this);
			findViewById(R.id.btnAutoLock).setOnClickListener(this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CSettingsDlg", e.getMessage());
		}
	}
}
