/*
 * Header button handler that refreshes the registration state from the stored NxReg setting and,
 * when it is not 1, opens CRegister for a result with request code 2.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class RegisterClickListener2 implements View.OnClickListener
{
	final NxMobSecActivity	activity;

	RegisterClickListener2(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("NxMobSecActivity", "m_btnHead::onClick");

		Intent intent;

		try
		{
			// Reading the setting first means that a registration saved elsewhere hides the button
			// on the next tap, without reopening CRegister.
			activity.registrationState = NxMobSecActivity.getIntSetting("NxReg", NxMobSecActivity.appContext);
			if (activity.registrationState == 1)
			{
				activity.headButton.setVisibility(View.GONE);
			}
			else
			{
				// Status codes 3, 0 and 4 all open the same screen; any other code leaves the tap
				// with no effect.
				switch (activity.statusCode)
				{
				case 3:
					intent = new Intent(activity.getApplicationContext(), CRegister.class);
					activity.startActivityForResult(intent, 2);
					break;
				case 0:
					intent = new Intent(activity.getApplicationContext(), CRegister.class);
					activity.startActivityForResult(intent, 2);
					break;
				case 4:
					intent = new Intent(activity.getApplicationContext(), CRegister.class);
					activity.startActivityForResult(intent, 2);
					break;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("NxMobSecActivity", e.getMessage());
		}

	}

}
