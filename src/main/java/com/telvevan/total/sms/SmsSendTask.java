/*
 * Sends one alarm's message to each recipient, then sets up the next run for repeating alarms. For
 * each recipient it reads the stored send time again and records a time-out instead of sending
 * when more than 30000 ms have passed. Results are broadcast for every alarm, but a status is
 * saved only for one-time alarms. Daily and weekly alarms get their stored time moved forward. A
 * monthly or yearly alarm has its row replaced and a fresh one-shot alarm set, with extras that
 * this task reads on the next run.
 */
package com.telvevan.total.sms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;

final class SmsSendTask implements Runnable {

    final AlarmManagerBroadcastReceiver receiver;
    /**
     * These are split numbers, one send per entry. The unsplit string is kept in numbers for the
     * new monthly or yearly row.
     */
    private final String[] recipients;
    /**
     * Schedule row id, used to read and update the send time and to save status.
     */
    private final Integer alarmId;
    private final String message;
    private final boolean oneTime;
    private final PowerManager.WakeLock wakeLock;
    /**
     * Extras of the firing broadcast. They are read only for repeating alarms, from the keys
     * "repating_type", "mills" and "day".
     */
    private final Bundle extras;
    private final String numbers;

    SmsSendTask(AlarmManagerBroadcastReceiver receiver, String[] recipients, Integer id, String msg, boolean oneTime, PowerManager.WakeLock wakeLock, Bundle extras, String numbers) {
        this.receiver = receiver;
        this.recipients = recipients;
        this.alarmId = id;
        this.message = msg;
        this.oneTime = oneTime;
        this.wakeLock = wakeLock;
        this.extras = extras;
        this.numbers = numbers;
    }

    @Override
    public final void run() {
        try {
            for (String recipient : recipients) {
                // The time is read again for each recipient, so if earlier sends run past the
                // window, later recipients time out. For example, with stored time T and now at
                // T+31000, nothing is sent.
                Long sendingtime = receiver.dbHelper.getSendTime(alarmId);
                // A negative difference, when the alarm fires early, still sends.
                if (System.currentTimeMillis() - sendingtime > 30000L) {
                    Log.e("", "sending sms time out");
                    receiver.dbHelper.broadcastSendResult(false);
                    receiver.dbHelper.saveSendStatus(alarmId.toString(), "Sending Time Out");
                } else {
                    Log.e("", "sending sms");
                    // An exception here skips the rest of the recipients and goes to the catch.
                    receiver.dbHelper.sendMultipartSms(recipient, message);
                    Log.e("", "smssended");
                    // A repeating alarm broadcasts success for each recipient but saves no status
                    // row.
                    if (oneTime) {
                        receiver.dbHelper.broadcastSendResult(true);
                        receiver.dbHelper.saveSendStatus(alarmId.toString(), "Send successfully");
                    } else {
                        receiver.dbHelper.broadcastSendResult(true);
                    }
                }
            }
            // The wake lock is released on both the normal and the exception path, before any
            // rescheduling below.
            this.wakeLock.release();
        } catch (Exception e) {
            // A failed repeating alarm records nothing, yet it still reaches the rescheduling
            // below because that code sits after the try.
            if (oneTime) {
                receiver.dbHelper.broadcastSendResult(false);
                receiver.dbHelper.saveSendStatus(alarmId.toString(), "Sending failed");
            }
            this.wakeLock.release();
        }
        if (!oneTime) {
            Log.e("", "not one time alaram");
            // Bundle.getInt gives 0 when the key is missing, and then no branch below matches, so
            // nothing is rescheduled.
            Integer repeatType = extras.getInt("repating_type");
            // 103: weekly, 104: daily
            if (repeatType.intValue() == 103) {
                // The next time is based on the stored time, not on the clock, so a late send
                // keeps the same weekday and time. Only the stored time moves here, and no alarm
                // is set.
                receiver.dbHelper.updateNextTime(alarmId, receiver.dbHelper.getSendTime(alarmId) + AlarmManager.INTERVAL_DAY * 7);
            }
            if (repeatType.intValue() == 104) {
                receiver.dbHelper.updateNextTime(alarmId, receiver.dbHelper.getSendTime(alarmId) + AlarmManager.INTERVAL_DAY);
            }

            if (repeatType.intValue() == 101) {
                Log.e("", "not one time alaram (monthly alaram)");
                // The current row is removed and a new one inserted, so the schedule id changes
                // each month.
                receiver.dbHelper.deleteSchedule(alarmId);
                // getLong gives 0 when "mills" is missing, which would count from the epoch.
                // Calendar.add keeps the hour and minute of this base.
                Long mills = extras.getLong("mills");
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(mills);
                AlarmManager myAM = (AlarmManager) receiver.context.getSystemService(Context.ALARM_SERVICE);
                // Calendar.add clamps the day: Jan 31 plus one month gives Feb 28 (or 29). "day"
                // carries the day first asked for, so the months after that come back to it.
                int day = extras.getInt("day", cal.get(Calendar.DAY_OF_MONTH));
                cal.add(Calendar.MONTH, 1);
                cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
                Long next = cal.getTimeInMillis();
                // The next time is stored as its millisecond value in string form, labelled
                // Monthly with code 101.
                Integer new_id =
                    receiver.dbHelper.insertScheduledSms(message, numbers, next.toString(), "Monthly", Integer.valueOf(101), "false");
                Intent myIntent = new Intent(receiver.context, AlarmManagerBroadcastReceiver.class);
                Log.v("", "new_id :" + new_id);
                Log.v("", "numbers " + numbers);
                myIntent.putExtra("onetime", false);
                myIntent.putExtra("numbers", numbers);
                myIntent.putExtra("msg", message);
                // These extras mirror what this task reads on the next run: "mills" is the base
                // for the next increment, "day" the day of the month, and "repating_type" selects
                // the branch.
                myIntent.putExtra("_id", new_id);
                myIntent.putExtra("mills", next);
                myIntent.putExtra("day", day);
                myIntent.putExtra("repating_type", repeatType);
                // new_id is the request code, so each new row gets its own pending intent and does
                // not overwrite another's.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(receiver.context, new_id, myIntent, 0);
                // set() fires only once, which is why each monthly run must schedule the one after
                // it.
                myAM.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                Log.e("",
                    "Next Date :" + cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR) + "miillances : "
                        + cal.getTimeInMillis());
                Log.e("", "not one time alaram (monthly alaram) reseted");
            } else if (repeatType.intValue() == 102) {
                Log.e("", "not one time alaram (yearly alaram)");
                receiver.dbHelper.deleteSchedule(alarmId);

                Long mills = extras.getLong("mills");
                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(mills);
                AlarmManager myAM = (AlarmManager) receiver.context.getSystemService(Context.ALARM_SERVICE);
                // Adding a year to Feb 29 gives Feb 28 of the next year; "day" brings the leap
                // years back to Feb 29.
                int day = extras.getInt("day", cal.get(Calendar.DAY_OF_MONTH));
                cal.add(Calendar.YEAR, 1);
                cal.set(Calendar.DAY_OF_MONTH, Math.min(day, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
                Long next = cal.getTimeInMillis();
                Integer new_id =
                    receiver.dbHelper.insertScheduledSms(message, numbers, next.toString(), "Yearly", Integer.valueOf(102), "false");
                Intent myIntent = new Intent(receiver.context, AlarmManagerBroadcastReceiver.class);
                Log.v("", "new_id :" + new_id);
                Log.v("", "numbers " + numbers);
                myIntent.putExtra("onetime", false);
                myIntent.putExtra("numbers", numbers);
                myIntent.putExtra("msg", message);
                myIntent.putExtra("_id", new_id);
                myIntent.putExtra("mills", next);
                myIntent.putExtra("day", day);
                myIntent.putExtra("repating_type", repeatType);
                PendingIntent pendingIntent = PendingIntent.getBroadcast(receiver.context, new_id, myIntent, 0);
                myAM.set(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), pendingIntent);
                Log.e(" ",
                    "Next Date :" + cal.get(Calendar.DATE) + "/" + (cal.get(Calendar.MONTH) + 1) + "/" + cal.get(Calendar.YEAR) + "miillances : "
                        + cal.getTimeInMillis());
                Log.e(" ", "not one time alaram (yearly alaram) reseted");
            }
        }
    }
}
