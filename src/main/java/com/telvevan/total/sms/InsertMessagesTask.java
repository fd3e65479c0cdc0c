/*
 * Copies rows from the given cursor back into the phone's SMS store through
 * SmsStore.insertSmsToProvider, then deletes the owner's current block from tblsms. For each row
 * it increments the shared static ContectList.backupProgress and posts a ProgressUpdater to the
 * owner's handler. After the loop it posts a ListRefresher and a DialogDismisser. Because all
 * posts go to the same handler, those two run after every progress update.
 */
package com.telvevan.total.sms;

import android.database.Cursor;
import android.util.Log;

final class InsertMessagesTask implements Runnable {
   private final Cursor cursor;
   final ContectList owner;

   InsertMessagesTask(ContectList owner, Cursor cursor) {
      this.owner = owner;
      this.cursor = cursor;
   }

   @Override
   public final void run() {
      // An empty cursor skips the loop, but the refresh, the dismissal and the delete still
      // happen.
      if(this.cursor.moveToFirst()) {
         do {
            // tblsms rows saved before keep each ' doubled
            String msg = this.cursor.getString(this.cursor.getColumnIndex("msg")).replace("''", "'");
            String date = this.cursor.getString(this.cursor.getColumnIndex("date"));
            String fromOrTo = this.cursor.getString(this.cursor.getColumnIndex("from_or_to"));
            String smsType = this.cursor.getString(this.cursor.getColumnIndex("sms_type"));
            this.owner.database.insertSmsToProvider(fromOrTo, date, smsType, msg);
            Log.v("InsertIntoMobileDatabase", "Success");
            // This is a static counter, so any earlier value is carried on unless the caller reset
            // it before starting this task.
            ContectList.backupProgress = ContectList.backupProgress + 1;
            this.owner.handler.post(new ProgressUpdater(this));
         } while(this.cursor.moveToNext());
      }

      this.owner.handler.post(new ListRefresher(this));
      this.owner.handler.post(new DialogDismisser(this));
      SmsStore store = this.owner.database;
      String blockId = this.owner.blockId.toString();
      // The owner's block id is quoted into the SQL text. Every tblsms row with that block_id is
      // removed once all the inserts have returned.
      store.db.delete("tblsms", " block_id = \'" + blockId + "\' ", null);
   }
}
