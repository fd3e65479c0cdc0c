/*
 * Watches for SMS content changes and, when automatic backup is enabled, copies the most recent
 * sent message into the local backup store with type 2. With all-contact backup on, every sent
 * message qualifies; otherwise only messages whose last ten characters match a number on the
 * backup list do. Notifications that arrive within half a second of the last handled one are
 * dropped. Any exception is printed and swallowed.
 */
package com.telvevan.total.sms;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

final class SmsObserver extends ContentObserver {
        final MySMSCheckerServices service;

        public SmsObserver(MySMSCheckerServices service) {
            // No Handler is passed, so onChange runs on whichever thread delivers the notification
            // instead of being posted to a Looper.
            super(null);
            this.service = service;
        }

        private long lastChangeTime = 0;
        /**
         * lastHandledTime starts at 0, so the first change always passes the interval check.
         */
        private long lastHandledTime = 0;
        /**
         * Minimum gap in milliseconds between handled changes; a change arriving 300 ms after the
         * last handled one is ignored and never replayed later.
         */
        private long minIntervalMillis = 500;

        @Override
        public void onChange(boolean selfChange) {
            try {
                Log.e("SmsSync", "onChange  SmsObserver");
                super.onChange(selfChange);

                // Ignore repeated notifications arriving within a short time.
                lastChangeTime = System.currentTimeMillis();
                // lastHandledTime advances only when a change is handled, so a burst of
                // notifications yields at most one backup per 500 ms window.
                boolean thresholdPassed = (lastChangeTime - lastHandledTime) > this.minIntervalMillis;

                if (thresholdPassed) {
                    lastHandledTime = System.currentTimeMillis();

                    if (service.smsStore.isAutoBackupEnabled()) {


                        if (service.smsStore
                                .isAllContactBackupEnabled()) {
                            ContentResolver contentResolver = service
                                    .getContentResolver();
                            // Sorting the sent folder by _id and moving to the last row picks the
                            // message with the highest _id.
                            Cursor cursor = contentResolver
                                    .query(Uri
                                            .parse("content://sms/sent"), null,
                                            null, null, "_id");

                            // An empty sent folder only closes the cursor and backs up nothing.
                            if (cursor.moveToLast()) {

                                // The address is stored as delivered, along with the body and a
                                // type of 2.
                                service.smsStore
                                        .backupSms(
                                                cursor.getString(cursor
                                                        .getColumnIndex("address")),
                                                cursor.getString(cursor
                                                        .getColumnIndex("body")),
                                                Integer.valueOf(2));

                                Log.e("SmsSync", "sms backup successfully");

                                cursor.close();

                            } else {

                                cursor.close();
                            }

                        } else {
                            ContentResolver contentResolver = service
                                    .getContentResolver();
                            Cursor cursor = contentResolver
                                    .query(Uri
                                            .parse("content://sms/sent"), null,
                                            null, null, "_id");

                            if (cursor.moveToLast()) {

                                String numberWithCountryCode = cursor.getString(cursor
                                        .getColumnIndex("address"));

                                String numberW;
                                try {
                                    // Keeps the last ten characters, so +441234567890 becomes
                                    // 1234567890. A shorter address throws
                                    // StringIndexOutOfBoundsException, and the catch below uses it
                                    // whole.
                                    numberW = numberWithCountryCode
                                            .substring(
                                                    numberWithCountryCode
                                                            .length() - 10,
                                                    numberWithCountryCode
                                                            .length());
                                } catch (Exception ez) {
                                    numberW = numberWithCountryCode;

                                }
                                // The shortened number is used only for the lookup; the backup
                                // still records the full address from the cursor.
                                if (service.smsStore
                                        .hasBackupNumber(numberW)) {

                                    service.smsStore
                                            .backupSms(
                                                    cursor.getString(cursor
                                                            .getColumnIndex("address")),
                                                    cursor.getString(cursor
                                                            .getColumnIndex("body")),
                                                    Integer.valueOf(2));


                                    Log.e("SmsSync", "sms backup successfully");


                                }

                                cursor.close();

                            } else {

                                cursor.close();
                            }
                        }

                    } else {
                        Log.e("SmsSync", "Sms Backup Desibale");

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
