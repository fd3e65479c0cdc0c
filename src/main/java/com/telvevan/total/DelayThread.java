/*
 * Background thread that waits ten seconds, then sends an empty message to the activity's
 * statusHandler; an interrupted sleep still sends it, only sooner.
 */
package com.telvevan.total;

import android.os.Message;

final class DelayThread extends Thread
{
	final NxMobSecActivity	activity;

	DelayThread(NxMobSecActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		try
		{
			sleep(10000);
		}
		catch (Exception e)
		{
		}

		Message msg = new Message();
		activity.statusHandler.sendMessage(msg);
	}
}
