/*
 * Click handler that opens the ApkBackUp screen from the main activity only when the activity's
 * registrationState is 1, and otherwise shows a short toast asking the user to register.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvevan.total.apkbackup.ApkBackUp;

final class ApkBackupClickListener implements View.OnClickListener
{
	final NxMobSecActivity	activity;

	ApkBackupClickListener(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("NxMobSecActivity", "Intent() ApkBackup");

		try
		{
			// The state is read as it stands on the activity and is not refreshed here; any
			// failure starting the screen is caught, printed and logged.
			if (activity.registrationState == 1)
			{
				Intent intent = new Intent(activity.getApplicationContext(), ApkBackUp.class);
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
