/*
 * Schedules and receives alarms that send a stored SMS. Each scheduler puts the ';'-joined
 * numbers, message, _id and trigger time into an Intent for this receiver. That Intent is wrapped
 * in a broadcast PendingIntent whose request code is _id and registered with RTC_WAKEUP.
 * cancelAlarm rebuilds a PendingIntent with the same request code to remove it. onReceive holds a
 * partial wake lock, splits the numbers and hands everything to SmsSendTask on a new thread.
 */
package com.telvevan.total.sms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

public class AlarmManagerBroadcastReceiver extends BroadcastReceiver {

	SmsStore dbHelper;
	Context context;
	public static void scheduleOneTimeAlarm(Context context,
			long triggerAtMillis, String sendto, String sms_msg, Integer _id) {

		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		Log.v("", "numbers " + sendto);
		intent.putExtra("onetime", true);
		intent.putExtra("numbers", sendto);
		intent.putExtra("msg", sms_msg);
		intent.putExtra("_id", _id);
		intent.putExtra("mills", triggerAtMillis);

		// With flags 0, if a PendingIntent for this receiver and this _id already exists, that one
		// is returned and its old extras are kept.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _id,
				intent, 0);

		Log.v("", "mills" + triggerAtMillis);
		Log.v("", "current " + System.currentTimeMillis());
		// Schedule our alarm
		alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
				pendingIntent);
		Log.v("", "alaram set");

	}

	public static void cancelAlarm(Context context, Integer requestCode) {
		PendingIntent sender;
		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		// PendingIntent matching ignores extras, so a bare Intent with the same request code
		// cancels an alarm set by any of the three schedulers.
		sender = PendingIntent.getBroadcast(context, requestCode, intent, 0);
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(sender);
		Log.v("", "alaram canceled");

	}

	public static void scheduleRepeatingAlarm(Context context,
			Integer repeating_type, long trigger_mills, String sendto,
			String sms_msg, Integer _id) {

		Log.v("SetReaptingAlarmWithNotFixedInerval",
				"SetReaptingAlarmWithNotFixedInerval");
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		intent.putExtra("onetime", false);
		Log.v("", "numbers" + sendto);
		// The key is spelled "repating_type"; any reader must use that exact spelling.
		intent.putExtra("repating_type", repeating_type);
		intent.putExtra("numbers", sendto);
		intent.putExtra("mills", trigger_mills);
		intent.putExtra("msg", sms_msg);
		intent.putExtra("mills", trigger_mills);
		intent.putExtra("_id", _id);

		Log.v("", "_id" + _id);
		Log.v("", "current " + System.currentTimeMillis());
		// Schedule our alarm
		alarmManager.set(AlarmManager.RTC_WAKEUP, trigger_mills,
				PendingIntent.getBroadcast(context, _id, intent, 0));
		Log.v("", "alaram set");

	}

	public static void scheduleFixedRepeatingAlarm(Context context,
			Integer repeating_type, Long fixedRepeatValue, long trigger_mills,
			String sendto, String sms_msg, Integer _id) {
		Log.v("SetReaptingAlarmWithFixedInerval",
				"SetReaptingAlarmWithFixedInerval");
		AlarmManager alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);

		Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
		Log.v("", "numbers" + sendto);
		intent.putExtra("onetime", false);
		intent.putExtra("repating_type", repeating_type);
		intent.putExtra("numbers", sendto);
		intent.putExtra("msg", sms_msg);
		intent.putExtra("mills", trigger_mills);
		intent.putExtra("_id", _id);

		Log.v("", "mills" + trigger_mills);
		Log.v("", "current " + System.currentTimeMillis());

		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, _id,
				intent, 0);

		// Schedule our alarm
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, trigger_mills,
				fixedRepeatValue, pendingIntent);
		Log.v("", "alaram set");
	}

	@Override
	synchronized public void onReceive(Context context, Intent intent) {
		this.context=context;
		Log.v("", "alram recivid");

		this.dbHelper = new SmsStore(context);
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// Keeps the CPU running after onReceive returns while the send thread works. The lock is
		// passed to SmsSendTask and is not released here.
		PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
				PowerManager.PARTIAL_WAKE_LOCK, "YOUR TAG");
		// Acquire the lock
		wakeLock.acquire();

		Bundle extras = intent.getExtras();
		String numbers = extras.getString("numbers");
		String msg = extras.getString("msg");
		// getInt returns 0 when the extra is absent.
		Integer _id = extras.getInt("_id");
		boolean isOnetimeAlarm = extras.getBoolean("onetime");

		Log.e("", "_id" + _id);
		Log.e("", "msg" + msg);

		// String.split drops trailing empty strings, so "111;222;" gives ["111", "222"].
		String[] sendto = numbers.split(";");

		Log.v("", "numbersarray [0] " + sendto[0]);
		new Thread(
				new SmsSendTask(this, sendto, _id, msg, isOnetimeAlarm, wakeLock,extras,numbers)).start();
	}
}
