/*
 * Copies messages into the backup store on a background thread, first from Setting's provider
 * cursor and then from a tblsms cursor. Provider rows are passed with 1 and tblsms rows with 2,
 * each along with its own _id. Setting.processed grows by one per row, and the finish runnable is
 * always posted last.
 */
package com.telvevan.total.sms;

import android.database.Cursor;

final class SmsBackupRunnable implements Runnable
{
    final Setting owner;
    /**
     * A cursor over tblsms columns msg, date, from_or_to, sms_type and _id. This runnable closes
     * it on both paths.
     */
    private final Cursor privateCursor;

	SmsBackupRunnable(final Setting setting, final Cursor privateCursor)
	{
		this.owner = setting;
		this.privateCursor = privateCursor;
	}
	
	public final  void run()
	{
		if (this.owner.cursor.moveToFirst())
		{
			do
			{
				// The provider columns body, date, address and type fill the same parameters that
				// msg, date, from_or_to and sms_type fill below.
				this.owner.dbHelper.backupSmsWithBackupId(this.owner.cursor.getString(this.owner.cursor.getColumnIndex("body")),
						this.owner.cursor.getString(this.owner.cursor.getColumnIndex("date")),
						this.owner.cursor.getString(this.owner.cursor.getColumnIndex("address")),
						this.owner.cursor.getString(this.owner.cursor.getColumnIndex("type")), Integer.valueOf(1),
										Integer.valueOf(this.owner.cursor.getInt(this.owner.cursor.getColumnIndex("_id"))));
				Setting.processed =  (Setting.processed + 1);
				this.owner.handler.post(new SmsBackupProgressRunnable(this));
			} while (this.owner.cursor.moveToNext());
		}
		// Closed whether or not it had rows, before the tblsms pass begins.
		this.owner.cursor.close();
		if (privateCursor.moveToFirst())
		{
			do
			{
				// tblsms rows saved before keep each ' doubled
				this.owner.dbHelper.backupSmsWithBackupId(privateCursor.getString(privateCursor.getColumnIndex("msg")).replace("''", "'"),
						privateCursor.getString(privateCursor.getColumnIndex("date")),
						privateCursor.getString(privateCursor.getColumnIndex("from_or_to")),
						privateCursor.getString(privateCursor.getColumnIndex("sms_type")), Integer.valueOf(2),
										Integer.valueOf(privateCursor.getInt(privateCursor.getColumnIndex("_id"))));
				Setting.processed =  (Setting.processed + 1);
				this.owner.handler.post(new PrivateBackupProgressRunnable(this));
			}while (privateCursor.moveToNext());
			privateCursor.close();
		}else
		{
			// An empty tblsms cursor posts a dismiss first; the finish runnable below is still
			// posted on both paths.
			this.owner.handler.post(new SmsBackupDismissRunnable(this));
			privateCursor.close();
		}
		this.owner.handler.post(new SmsBackupFinishRunnable(this));
	}
}
