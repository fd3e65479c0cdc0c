/*
 * Gates the CTabBlocked screen behind the main activity's registrationState, falling back to a
 * short toast for any value other than 1.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

/**
 * Launch the blocked list screen
 *
 */
final class BlockedTabClickListener implements View.OnClickListener
{
	final NxMobSecActivity	activity;

	BlockedTabClickListener(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("NxMobSecActivity", "Intent() CTabBlocked.class");

		try
		{
			// The check uses the field as last stored on the activity; launch errors are caught,
			// printed and logged under the NxMobSecActivity tag.
			if (activity.registrationState == 1)
			{
				Intent intent = new Intent(activity.getApplicationContext(), CTabBlocked.class);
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
