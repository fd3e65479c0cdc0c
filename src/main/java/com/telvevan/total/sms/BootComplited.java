/*
 * On ACTION_BOOT_COMPLETED, this receiver starts BootRescheduleTask on a new thread and passes it
 * the receiver and the context. For any other action it only opens an SmsStore and writes log
 * lines.
 */
package com.telvevan.total.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootComplited extends BroadcastReceiver {
	SmsStore database;
	@Override
	  public void onReceive(Context context, Intent intent) {
	     database = new SmsStore(context);
		Log.e("BroadcastReceiver", "---> [BootComplted]");
		Log.e("BroadcastReceiver", "---> [BootComplted]");
		Log.e("BroadcastReceiver", "---> [BootComplted]");
		Log.e("BroadcastReceiver", "---> [BootComplted]");
		Log.e("BroadcastReceiver", "---> [BootComplted]");
	     if (intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {
	 	      Log.e("BroadcastReceiver", "---> [BootComplted]");
		       // The task runs on its own thread because onReceive runs on the main thread.
		       Thread t = new Thread(new BootRescheduleTask(this, context));
		       t.start();
	     }
	  }

}
