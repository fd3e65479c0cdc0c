/*
 * ShudulerList's broadcast receiver. Any intent starts a thread that posts a list reload to the
 * activity's handler; the context and intent are not read.
 */
package com.telvevan.total.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class ShedulerBroadcastReceiver extends BroadcastReceiver
{

	final ShudulerList owner;
	ShedulerBroadcastReceiver(final ShudulerList owner)
	{
		this.owner = owner;
	}
	
	public final void  onReceive(final Context context, final Intent intent)
	{
		final Thread thread = new Thread(new ReceiverPostRunnable(this));
		thread.start();
	}
}
