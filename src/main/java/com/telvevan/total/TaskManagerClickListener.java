/*
 * Opens TaskManagerTab from the main activity on every click, with no registration check; any
 * failure starting it is printed and logged.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TaskManagerClickListener implements View.OnClickListener
{
	final NxMobSecActivity activity;

	TaskManagerClickListener(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("NxMobSecActivity", "Intent() TaskManagerTab.class");

		try
		{
			Intent intent = new Intent(activity.getApplicationContext(), TaskManagerTab.class);
			activity.startActivity(intent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("NxMobSecActivity", e.getMessage());
		}
	}

}
