/*
 * Background thread whose run only calls finishAfterDelay on the CFullScreen it was given. Calling
 * start runs that call off the caller's thread, while calling run directly would not.
 */
package com.telvevan.total;

import android.util.Log;

/**
 * This thread runs CFullScreen's finishAfterDelay() in the background
 */
final class FullScreenCloseThread extends Thread {
	/**
	 * The CFullScreen instance
	 */
	final CFullScreen fullScreen;
	
	/**
	 * Constructor
	 * @param fullScreen The CFullScreen instance
	 */
	FullScreenCloseThread(CFullScreen fullScreen)
	{
		super();
		this.fullScreen = fullScreen;
	}
	
	/**
	 * Overriden method to specify what to do is run in background mode
	 * @see java.lang.Thread#run()
	 */
	@Override
	public void run() {
		Log.v("CFullScreen", "scanFileCntThread::run()");
		fullScreen.finishAfterDelay();
	}
}
