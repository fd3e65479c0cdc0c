/*
 * Opens CUpdateDlg for a result with request code 3 when the main activity's registrationState is
 * 1, and shows a short register toast otherwise.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class UpdateActivityClickListener implements View.OnClickListener
{
	final NxMobSecActivity	activity;

	UpdateActivityClickListener(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("NxMobSecActivity", "Intent() CUpdateDlg");

		try
		{
			if (activity.registrationState == 1)
			{
				Intent intent = new Intent(activity.getApplicationContext(), CUpdateDlg.class);
				// Request code 3 is what the main activity's onActivityResult receives when the
				// update screen returns.
				activity.startActivityForResult(intent, 3);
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
