/*
 * Sets up alarms again for the rows of the scheduled SMS table. A one-time row gets an alarm only
 * while its time is still ahead. A repeating row has its time checked, written back and scheduled
 * by repeat code. The whole loop is inside one try, so an exception on any row stops the rows
 * after it.
 */
package com.telvevan.total.sms;

import android.app.AlarmManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Log;

final class BootRescheduleTask implements Runnable {

    final BootComplited owner;
    private final Context context;

    BootRescheduleTask(BootComplited owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            AlarmManagerBroadcastReceiver alarmReceiver = new AlarmManagerBroadcastReceiver();
            Long currenttime = System.currentTimeMillis();
            Log.e("BroadcastReceiver", "---> [currmills]" + currenttime);
            // Each row gives its id, text, numbers, stored time, repeat code and one-time marker,
            // all read by column name.
            Cursor c = owner.database.getScheduledSms();
            if (c.moveToFirst()) {
                Log.e("BroadcastReceiver", "---> [if(c.moveToFirst())]");
                do {
                    Integer schuduler_id = c.getInt(c.getColumnIndex("_id"));
                    String message = c.getString(c.getColumnIndex("msg"));
                    String receipent = c.getString(c.getColumnIndex("numbers"));
                    Long mills = c.getLong(c.getColumnIndex("time"));
                    Integer repeat_type = c.getInt(c.getColumnIndex("type_of_shuduler"));
                    String is_one_time = c.getString(c.getColumnIndex("is_one_time"));
                    Log.e("BroadcastReceiver", "---> [is_one_time.equals(true)]");
                    Log.e("BroadcastReceiver", "---> [time]" + mills);
                    // The marker is a string compared with "true", so any other value takes the
                    // repeating path. A null marker throws inside equals and ends the loop through
                    // the catch below.
                    if (is_one_time.equals("true")) {
                        Log.e("BroadcastReceiver", "---> [is_one_time.equals(true)]");
                        // A one-time row whose time is now or already past is skipped and gets no
                        // alarm.
                        if (currenttime < mills) {
                            Log.e("BroadcastReceiver", "---> [currmills > time]");
                            alarmReceiver.scheduleOneTimeAlarm(context, mills.longValue(), receipent, message, schuduler_id);
                        }
                    } else {
                        // Code 104 repeats every 86400000 ms (1 day) and 103 every 604800000 ms (7
                        // days). A time that passed while the device was off moves on to the next
                        // run, as SmsSendTask times out a send more than 30 s after the stored time.
                        while ((repeat_type.intValue() == 104 || repeat_type.intValue() == 103) && mills < currenttime)
                            mills += repeat_type.intValue() == 104 ? AlarmManager.INTERVAL_DAY : AlarmManager.INTERVAL_DAY * 7;
                        // For example, a daily row stored 36 hours ago gets two increments of
                        // 86400000 ms and ends 12 hours ahead. The value is written back even when
                        // unchanged, as for codes 101 and 102 or any code not handled below. Those
                        // other codes are only stored and get no alarm.
                        owner.database.updateNextTime(schuduler_id, mills);
                        if (repeat_type.intValue() == 104) {
                            Log.e("BroadcastReceiver", "---> [repating_type == Configration.repting_after_day)]");
                            // Daily rows and weekly rows go to the same fixed-interval call, with
                            // the interval passed as a Long of one day or seven days.
                            alarmReceiver.scheduleFixedRepeatingAlarm(context, repeat_type, Long.valueOf(AlarmManager.INTERVAL_DAY), mills.longValue(), receipent,
                                message, schuduler_id);
                        }
                        if (repeat_type.intValue() == 103) {
                            Log.e("BroadcastReceiver", "---> [repating_type == Configration.repting_after_weak]");
                            alarmReceiver.scheduleFixedRepeatingAlarm(context, repeat_type, Long.valueOf(AlarmManager.INTERVAL_DAY * 7), mills.longValue(), receipent,
                                message, schuduler_id);
                        }
                        // Monthly (101) and yearly (102) rows keep their stored time even when it
                        // is past, because the loop above only moves codes 103 and 104.
                        if (repeat_type.intValue() == 102 || repeat_type.intValue() == 101) {
                            Log.e("BroadcastReceiver", "---> [repating_type == Configration.repting_after_year || repating_type == Configration.repting_after_month]");
                            alarmReceiver.scheduleRepeatingAlarm(context, repeat_type, mills.longValue(), receipent, message, schuduler_id);
                        }
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // Any failure, including a bad column or an alarm error, is only printed, and the
            // remaining rows are left unscheduled.
            e.printStackTrace();
        }
    }
}
