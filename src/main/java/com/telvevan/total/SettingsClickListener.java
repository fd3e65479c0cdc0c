/*
 * Opens CSettingsDlg from the main activity on every click, with no registration gate, logging any
 * exception raised while starting it.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class SettingsClickListener implements View.OnClickListener
{
	final NxMobSecActivity	activity;

	SettingsClickListener(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("NxMobSecActivity", "Intent() CSettingsDlg.class");

		Intent intent;

		try
		{
			// The application context is used only to build the intent; the activity itself starts
			// it.
			intent = new Intent(activity.getApplicationContext(), CSettingsDlg.class);
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("NxMobSecActivity", e.getMessage());
		}

	}

}
