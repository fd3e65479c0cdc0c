/*
 * Thread whose run calls startUpdate on the dialog; call start, not run, to keep the update off
 * the caller's thread.
 */
package com.telvevan.total;

import android.util.Log;

/**
 * Runs the update of CUpdateDlg off the UI thread.
 */
final class UpdateThread extends Thread
{
	final CUpdateDlg updateDlg;

	UpdateThread(CUpdateDlg updateDlg)
	{
		this.updateDlg = updateDlg;
	}

	@Override
	public final void run()
	{
		Log.v("CUpdateDlg", "updateThread::run()");
		updateDlg.startUpdate();
	}
}
