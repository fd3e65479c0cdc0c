/*
 * Registration check that runs on the handler's thread: it passes the stored anti-theft number and
 * today's date to nIsRegistered, stores the returned status code and updates the header button to
 * match.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

import com.telvevan.scan.DeviceDatabase;

import java.util.Calendar;
import java.util.Date;

/**
 * Do the registration check
 * 
 */
final class RegisterTimerRunnable implements Runnable
{
	final RegisterTimerTask task;

	/**
	 * Constructor
	 * 
	 * @param task
	 *            the parent task
	 */
	RegisterTimerRunnable(RegisterTimerTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		String antiTheftNumber = DeviceDatabase
				.getAntiTheftNumber("JNI",
						NxMobSecActivity.appContext);
		// Set calendar
		Date date = new Date(System.currentTimeMillis());
		// The day, month and year come from this calendar's current time; MONTH counts from 0, so
		// one is added to pass January as 1.
		Calendar calendar = Calendar.getInstance();
		// Call native method to check registration information
		task.activity.statusCode = task.activity.nIsRegistered(
				antiTheftNumber, calendar.get(Calendar.DAY_OF_MONTH),
				calendar.get(Calendar.MONTH) + 1,
				calendar.get(Calendar.YEAR));

		Log.v("NxMobSecActivity", "JNI_RESULT : " + task.activity.statusCode);
		Log.d("TIMER", "Timer hit");

		// Codes 3 and 0 only show the button with different text; code 4 also writes NxReg as 0
		// and clears registrationState, so the gated features show the register toast again. Any
		// other code leaves the button as it was.
		switch (task.activity.statusCode)
		{
		case 3:
			task.activity.headButton
					.setText("Trial expired Register Now");
			task.activity.headButton.setVisibility(View.VISIBLE);
			break;
		case 0:
			task.activity.headButton.setText("Register Now");
			task.activity.headButton.setVisibility(View.VISIBLE);
			break;
		case 4:
			task.activity.headButton
					.setText("License expired Register Now");
			task.activity.headButton.setVisibility(View.VISIBLE);

			task.activity.saveIntSetting("NxReg", 0);
			task.activity.registrationState = 0;
			break;

		}
	}
}
