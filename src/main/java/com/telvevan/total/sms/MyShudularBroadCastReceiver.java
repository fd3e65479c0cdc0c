/*
 * Reacts to the broadcast that reports a scheduled message. It posts a notification only when the
 * "isSmsSended" extra is true. The notification is first built in the old constructor style, and
 * its flags and defaults are set. It is then rebuilt through Notification.Builder with a title,
 * text and a tap target that opens ShudulerList. A default notification tone is also played
 * directly before the notification is posted.
 */
package com.telvevan.total.sms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;

import com.telvevan.total.R;

public class MyShudularBroadCastReceiver extends BroadcastReceiver {

	Context context;
	int notificationId = 102;

	@Override
	public void onReceive(Context incontext, Intent intent) {

		context = incontext;
		// A broadcast with no action would throw here, since equals is called on it.
		if (intent.getAction().equals("com.telvevan.total.sms.SMS_SHUDULEAR_BRODCAST"))  {
			// A missing extra reads as false, so no notification is shown.
			Boolean isSmsSended = intent.getExtras().getBoolean("isSmsSended");
			if (isSmsSended) {
				
				int icon = R.drawable.nxsms_lockedsms; // icon from resources
				CharSequence tickerText = "Scheduled message send successfully"; // ticker-text
				long when = System.currentTimeMillis(); // notification time
				CharSequence from = "Scheduled Message"; // message title
				CharSequence message = "Scheduled message send successfully"; // message
																				// text

				int notificationId = this.notificationId;
				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
				// construct the Notification object.
				Notification notification = new Notification(icon, tickerText,
						when);

				Intent notificationIntent = new Intent(context,
						ShudulerList.class);
				
				 notificationIntent.setAction(Intent.ACTION_MAIN);
				 notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER); 

				// Request code 0 and flags 0 mean every success reuses the same PendingIntent
				// slot.
				PendingIntent contentIntent = PendingIntent.getActivity(
						context, 0, notificationIntent, 0);
				// Set the info for the views that show in the notification
				// panel.

				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				notification.defaults |= Notification.DEFAULT_SOUND;

				// Both ongoing and auto-cancel are set, so the notification is dismissed when
				// tapped.
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				// recoverBuilder keeps the icon, ticker, time, flags and defaults set above, then
				// adds the title, text and tap intent.
				notification = Notification.Builder.recoverBuilder(context, notification)
						.setContentTitle(from).setContentText(message).setContentIntent(contentIntent).build();

				try {
					// The tone is played on top of DEFAULT_SOUND. Any failure is ignored, so the
					// notification is still posted.
					Uri alarmSound = RingtoneManager
							.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
					r.play();
				} catch (Exception e) {
				}

				// pass the Notification object to the system.
				mNotificationManager.notify(notificationId, notification);

			}
		}
	}
}
