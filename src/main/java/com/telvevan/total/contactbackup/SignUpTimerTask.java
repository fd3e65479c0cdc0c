/*
 * Timer job for SignUp that checks network connectivity off the main thread and stores the answer
 * in isOnline. It then posts SignUpStatusRunnable to the activity's Handler, so the label is
 * updated on the main thread.
 */
package com.telvevan.total.contactbackup;

import android.util.Log;

import java.util.TimerTask;

final class SignUpTimerTask extends TimerTask 
{
	final SignUp activity;

	SignUpTimerTask(SignUp signUp) 
	{
		this.activity = signUp;
	}

	@Override
	public final void run() 
	{
		Log.v("SignUp Timer", " --> [timer]");
		this.activity.isOnline = new NetworkChecker(
				this.activity.getApplicationContext()).isConnected();
		this.activity.handler.post(new SignUpStatusRunnable(this));
	}
}
