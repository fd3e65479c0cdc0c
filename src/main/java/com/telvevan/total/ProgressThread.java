/*
 * Counter thread that sends 0, 1, 2 and so on to a handler about every 100 ms; a handler that
 * stops it at a count of 100 gets about ten seconds of progress.
 */
package com.telvevan.total;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Sends an increasing counter to the handler every 100 ms until stopped
 * 
 */
public final class ProgressThread extends Thread
{
	Handler handler;
	/**
	 * Declared volatile so that a stopProgress call from another thread is seen by the loop, which
	 * exits at its next check after the current message.
	 */
	volatile int running;
	int counter;

	/**
	 * Constructor
	 * 
	 * @param handler
	 *            the parent's handler, used to send messages
	 */
	ProgressThread(Handler handler)
	{
		this.handler = handler;
	}

	/**
	 * Set the variable for the thread to stop on its next loop
	 */
	public final void stopProgress()
	{
		running = 0;
	}

	@Override
	public final void run()
	{
		running = 1;
		counter = 0;
		while (running == 1)
		{
			try
			{
				// An interrupt is logged, and the tick still sends its message.
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
				Log.e("ERROR", "Thread Interrupted");
			}
			Message msg = handler.obtainMessage();
			msg.arg1 = counter;
			handler.sendMessage(msg);
			counter++;
		}
	}
}
