/*
 * Runs on the receiver's spawned thread and only hands the list reload back to ShudulerList's
 * handler.
 */
package com.telvevan.total.sms;

final class ReceiverPostRunnable  implements Runnable
{
	final ShedulerBroadcastReceiver owner;
	
	ReceiverPostRunnable(final ShedulerBroadcastReceiver owner)
	{
		this.owner = owner;
	}

	public final void run()
	{
		owner.owner.handler.post(new LoadListRunnable(this));
	}
}
