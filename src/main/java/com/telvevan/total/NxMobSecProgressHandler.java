/*
 * Shows the progress value carried in arg1 on the activity's dialog, and at 100 or more dismisses
 * dialog 0 and stops the activity's progress thread.
 */
package com.telvevan.total;

import android.os.Handler;
import android.os.Message;

final class NxMobSecProgressHandler extends Handler
{
	final NxMobSecActivity activity;

	NxMobSecProgressHandler(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		int total = msg.arg1;
		activity.progressDialog.setProgress(total);
		if (total >= 100)
		{
			activity.dismissDialog(0);
			activity.progressThread.stopProgress();
		}
	}

}
