package com.telvevan.total.sms;

import android.database.Cursor;

final class SmsBackupRunnable implements Runnable
{
    final Setting owner;
    private final Cursor cursor;

	SmsBackupRunnable(final Setting setting, final Cursor cursor)
	{
		this.owner = setting;
		this.cursor = cursor;
	}
	
	public final  void run()
	{
		if (this.owner.cursor.moveToFirst())
		{
			do
			{
				this.owner.dbHelper.backupSmsWithBackupId(this.owner.cursor.getString(this.owner.cursor.getColumnIndex("body")),
						this.owner.cursor.getString(this.owner.cursor.getColumnIndex("date")),
						this.owner.cursor.getString(this.owner.cursor.getColumnIndex("address")),
						this.owner.cursor.getString(this.owner.cursor.getColumnIndex("type")), Integer.valueOf(1),
										Integer.valueOf(this.owner.cursor.getInt(this.owner.cursor.getColumnIndex("_id"))));
				Setting.processed =  (Setting.processed + 1);
				this.owner.handler.post(new SmsBackupProgressRunnable(this));
			} while (this.owner.cursor.moveToNext());
		}
		this.owner.cursor.close();
		if (cursor.moveToFirst())
		{
			do
			{
				// tblsms rows saved before keep each ' doubled
				this.owner.dbHelper.backupSmsWithBackupId(cursor.getString(cursor.getColumnIndex("msg")).replace("''", "'"),
						cursor.getString(cursor.getColumnIndex("date")),
						cursor.getString(cursor.getColumnIndex("from_or_to")),
						cursor.getString(cursor.getColumnIndex("sms_type")), Integer.valueOf(2),
										Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id"))));
				Setting.processed =  (Setting.processed + 1);
				this.owner.handler.post(new PrivateBackupProgressRunnable(this));
			}while (cursor.moveToNext());
			cursor.close();
		}else
		{
			this.owner.handler.post(new SmsBackupDismissRunnable(this));
			cursor.close();
		}
		this.owner.handler.post(new SmsBackupFinishRunnable(this));
	}
}
