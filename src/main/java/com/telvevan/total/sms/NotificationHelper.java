/*
 * Holds the state of a single progress notification that MySMSBackupServices shows and updates.
 * showProgress must run first: it fetches the notification manager, builds the base notification
 * and stores the title and tap intent. updateProgress then rebuilds the notification with new text
 * and posts it under the same id, and clearNotification removes it. Even though the class extends
 * Activity, all system services come from the stored context.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper extends Activity {
	public int notificationId = 1;
	public NotificationManager notificationManager;
	public Notification notification;
	public PendingIntent pendingIntent;
	public CharSequence title;
	public Context context;

	public NotificationHelper(Context applicationContext) {
		context = applicationContext;
	}

	/**
	 * notificationManager is null until showProgress runs, so calling this first throws.
	 */
	public final void clearNotification() {
		notificationManager.cancel(notificationId);
	}

	public final void updateProgress(int percent, String detail) {
		// The detail is appended with no separator. For example, (40, " of inbox") gives "40%
		// complete of inbox".
		String text = percent + "% complete" + detail;

		notification = Notification.Builder.recoverBuilder(context, notification).setContentTitle(title).setContentText(text).setContentIntent(pendingIntent).build();
		// Posting under the same id updates the one notification in place.
		notificationManager.notify(notificationId, notification);
	}

	public final void showProgress(String title, String message,
			int id, Intent intent) {
		this.notificationId = id;
		notificationManager = (NotificationManager) context
				.getSystemService(NOTIFICATION_SERVICE);

		int icon = android.R.drawable.stat_sys_upload;
		CharSequence tickerText = message;
		long when = System.currentTimeMillis();

		notification = new Notification(icon, tickerText, when);
		this.title = title;
		pendingIntent = PendingIntent.getActivity(context, 0,
				intent, 0);
		// The flags are replaced outright here, not OR-ed in.
		notification.flags = Notification.FLAG_ONGOING_EVENT;
	}
}
