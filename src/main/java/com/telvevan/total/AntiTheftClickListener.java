/*
 * Handles a tap by opening the activity's anti-theft feature if the user is registered, or by
 * showing a short toast asking them to register.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class AntiTheftClickListener implements View.OnClickListener
{
	final NxMobSecActivity	activity;

	AntiTheftClickListener(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("NxMobSecActivity", "Intent() CUpdateDlg");

		try
		{
			// Only a state of 1 counts as registered; any other value falls through to the toast.
			if (activity.registrationState == 1)
			{
				activity.startAntiTheft();
			}
			else
			{
				Toast toast = Toast.makeText(activity.getApplicationContext(), "Please register to access this feature", Toast.LENGTH_SHORT);
				toast.show();
			}
		}
		catch (Exception e)
		{
			// Exceptions from starting the feature or showing the toast are logged here, so they
			// do not propagate out of onClick.
			e.printStackTrace();
			Log.v("NxMobSecActivity", e.getMessage());
		}
	}
}
