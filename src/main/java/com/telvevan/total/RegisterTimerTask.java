/*
 * TimerTask that, on each timer tick, posts a new RegisterTimerRunnable to the given handler, so
 * that the check and its button changes run on that handler's thread rather than on the timer's.
 */
package com.telvevan.total;

import android.os.Handler;

import java.util.TimerTask;

/**
 * Post the registration check to the given handler
 * 
 */
final class RegisterTimerTask extends TimerTask
{
	final NxMobSecActivity activity;
	private final Handler handler;

	RegisterTimerTask(NxMobSecActivity activity, Handler handler)
	{
		this.activity = activity;
		this.handler = handler;
	}

	@Override
	public final void run()
	{
		handler.post(new RegisterTimerRunnable(this));
	}

}
