/*
 * Copies each conversation row from the given cursor into backup storage through owner.database.
 * After each row it bumps the shared progress counter and posts a progress update to the owner's
 * handler. When the last row is done it closes the cursor and posts BackupDoneNotifier. An empty
 * cursor posts SafeBackupDoneNotifier instead, and a null cursor does nothing.
 */
package com.telvevan.total.sms;

import android.database.Cursor;

final class ConversationBackupTask implements Runnable {

    final ContectList owner;
    private final Cursor cursor;

    ConversationBackupTask(ContectList owner, Cursor cursor) {
        this.owner = owner;
        this.cursor = cursor;
    }

    @Override
    public final void run() {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    // tblsms rows saved before keep each ' doubled; the backup stores the text as given
                    String message = cursor.getString(cursor.getColumnIndex("msg")).replace("''", "'");
                    String date = cursor.getString(cursor.getColumnIndex("date"));

                    String number = cursor.getString(cursor.getColumnIndex("from_or_to"));

                    String type = cursor.getString(cursor.getColumnIndex("sms_type"));

                    // The type column is parsed as an int, so a value that is not a number throws
                    // NumberFormatException out of run.
                    owner.database.backupSmsWithTime(number, message, Integer.valueOf(Integer.parseInt(type)), date);
                    // This static counter is shared with BackupProgressUpdater and is not reset here.
                    ContectList.backupProgress++;
                    // Each posted updater reads the counter when it runs, not when it is posted,
                    // so a queued update may show a higher count.
                    owner.handler.post(new BackupProgressUpdater(this));
                } while (cursor.moveToNext());
                cursor.close();
                owner.handler.post(new BackupDoneNotifier(this));
            } else {
                // For an empty cursor, the done notice is posted before the cursor is closed.
                owner.handler.post(new SafeBackupDoneNotifier(this));
                cursor.close();
            }

        }

    }
}
