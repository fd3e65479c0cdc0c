package com.telvevan.total.sms;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

final class SmsMigrateTask implements Runnable {
   private final Cursor cursor;
   final AddContects owner;

   SmsMigrateTask(AddContects owner, Cursor cursor) {
      this.owner = owner;
      this.cursor = cursor;
   }

   @Override
   public final void run() {
      if(this.cursor.moveToFirst()) {
         do {
            // getColumnIndexOrThrow throws if a column is missing, which stops the whole
            // migration.
            long _id = this.cursor.getLong(this.cursor.getColumnIndexOrThrow("_id"));
            long threadId = this.cursor.getLong(this.cursor.getColumnIndexOrThrow("thread_id"));
            // address is trimmed before saving, so a null address throws here.
            String address = this.cursor.getString(this.cursor.getColumnIndexOrThrow("address")).trim();
            String body = this.cursor.getString(this.cursor.getColumnIndexOrThrow("body"));
            String date = this.cursor.getString(this.cursor.getColumnIndexOrThrow("date"));
            Integer read = Integer.valueOf(this.cursor.getInt(this.cursor.getColumnIndexOrThrow("read")));
            Integer type = Integer.valueOf(this.cursor.getInt(this.cursor.getColumnIndexOrThrow("type")));
            // The save comes before the delete, so an exception while saving leaves that message
            // in the phone store.
            this.owner.smsStore.saveSms(body, date, address, type.toString(), "", read, true);
            long result = this.owner.getApplicationContext().getContentResolver().delete(Uri.parse("content://sms/" + _id), null, null);
            // A zero count is only logged; the message stays saved in SmsStore either way.
            if(result != 0L) {
               Log.v("MySMSCheckerServices", "No of row deleted : " + result + " " + address);
            } else {
               Log.v("MySMSCheckerServices", "No Row deleted" + address);
            }

            AddContects.progressCount = AddContects.progressCount + 1;
            this.owner.handler.post(new ProgressTick(this));
         } while(this.cursor.moveToNext());

         // The cursor is closed on both branches. An empty cursor posts no dismiss and goes
         // straight to ContectList.
         this.cursor.close();
         this.owner.handler.post(new DismissProgressRunnable(this));
      } else {
         this.cursor.close();
      }

      // Runs after the loop on whatever thread runs this task, using the owner as the context.
      Intent i = new Intent(this.owner, ContectList.class);
      i.putExtra("pwd", this.owner.password);
      i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      this.owner.startActivity(i);
      this.owner.finish();
   }
}
