/*
 * Waits one second on the calling thread, logging an interruption and going on, then closes the
 * screen with finish().
 */
package com.telvevan.total;

import android.app.Activity;
import android.util.Log;

/**
 * A full screen that closes itself a moment after FullScreenCloseThread asks it to.
 */
public class CFullScreen extends Activity
{
	final void finishAfterDelay()
	{
		try
		{
			Thread.sleep(1000L);
		}
		catch (InterruptedException e)
		{
			Log.v("CFullScreen", "finishAfterDelay() interrupted");
		}
		finish();
	}
}
