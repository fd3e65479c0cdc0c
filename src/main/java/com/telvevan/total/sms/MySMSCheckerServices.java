/*
 * Runs a started service that keeps messages from blocked numbers out of the SMS provider. Every
 * minute a timer runs an SmsCheckerTask, which is given this service. deleteBlockedSms takes the
 * service as an argument and reads its smsStore, so onCreate must build the store before any task
 * or call uses it. An SmsObserver is also registered on the sent folder for as long as the service
 * lives, and onDestroy removes it and stops the timer.
 */
package com.telvevan.total.sms;

import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import java.util.Timer;

public class MySMSCheckerServices extends Service {

	SmsStore smsStore;
	ContentResolver resolver;
	SmsObserver observer;
	public int serviceId = 888;

	public MySMSCheckerServices() {
		
	}

	private Timer timer = new Timer();

	// Saves messages from blocked numbers into the store and deletes them from the SMS provider
	static void deleteBlockedSms(MySMSCheckerServices services) {
		try {
			Cursor cursor = services.getContentResolver().query(
					Uri.parse("content://sms/"), null, null, null, "_id desc");
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
						cursor.getLong(cursor.getColumnIndexOrThrow("thread_id"));
						String address = cursor.getString(
								cursor.getColumnIndexOrThrow("address")).trim();
						String body = cursor.getString(cursor.getColumnIndexOrThrow("body"));
						String date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
						Integer type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
						Integer read = cursor.getInt(cursor.getColumnIndexOrThrow("read"));
						// the last ten characters, or the whole of a shorter number
						String numbertoCheck = address.substring(Math.max(0, address.length() - 10),
								address.length());
						Log.v("SMS from numbertoCheck : ", "numbertoCheck :" + numbertoCheck);
						// Only the last ten characters of the address are compared. For example,
						// "+15551234567" is checked as "5551234567", and a five-digit short code
						// is checked whole.
						if (services.smsStore.isBlockedNumber(numbertoCheck)) {
							// The message is saved before the row is deleted, so the store keeps a
							// copy even when the delete removes nothing. The empty string and
							// false are passed as they stand.
							services.smsStore.saveSms(body, date, address, type.toString(), "",
									read, false);
							long deletedRows = services.getApplicationContext()
									.getContentResolver()
									.delete(Uri.parse("content://sms/" + id), null, null);
							if (deletedRows != 0L) {
								Log.v("MySMSCheckerServices", "No of row deleted : "
										+ deletedRows + " " + address);
							} else {
								Log.v("MySMSCheckerServices", "No Row deleted" + address);
							}
						}
					} while (cursor.moveToNext());
					// The cursor is closed on both branches, whether or not it held any rows.
					cursor.close();
				} else {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		smsStore = new SmsStore(getApplicationContext());
		resolver = getApplicationContext().getContentResolver();

		observer = new SmsObserver(this);
		resolver.unregisterContentObserver(observer);
		// Passing false means only changes reported for this exact sent-folder URI reach the
		// observer, not changes under it.
		resolver.registerContentObserver(Uri.parse("content://sms/sent"),
				false, observer);
		Log.e("SmsSync", "SmsObserver registerted");

		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.v("MyServices", "[onStartCommand]");
		// Starts the checker now and then every 60,000 ms. Every start command adds one more task
		// to the timer.
		timer.scheduleAtFixedRate(new SmsCheckerTask(this), 0, 1 * 60 * 1000);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removes the observer registered in onCreate and ends every timer task.
		resolver.unregisterContentObserver(observer);
		timer.cancel();
	}
}
