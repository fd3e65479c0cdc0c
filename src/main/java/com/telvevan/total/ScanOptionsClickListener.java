/*
 * Opens CScanOptionsDlg from the main activity when registrationState is 1; unregistered users get
 * a short toast instead.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class ScanOptionsClickListener implements View.OnClickListener
{
	final NxMobSecActivity	activity;

	ScanOptionsClickListener(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("NxMobSecActivity", "Intent() CScanOptionsDlg");

		Intent intent;

		try
		{
			// The gate reads the field without refreshing it, so it reflects whatever the
			// registration check last stored; exceptions are logged, not rethrown.
			if (activity.registrationState == 1)
			{
				intent = new Intent(activity.getApplicationContext(), CScanOptionsDlg.class);
				activity.startActivity(intent);
			}
			else
			{
				Toast toast = Toast.makeText(activity.getApplicationContext(), "Please register to access this feature", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("NxMobSecActivity", e.getMessage());
		}
	}

}
