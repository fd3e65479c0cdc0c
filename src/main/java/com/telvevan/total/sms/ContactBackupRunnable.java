/*
 * Background loop over Setting's cursor that syncs the SMS backup for each row's number. For every
 * row it raises Setting.processed and posts a progress update. At the end it posts either a finish
 * or an empty notice. A null cursor posts nothing.
 */
package com.telvevan.total.sms;

final class ContactBackupRunnable implements Runnable
{
	final Setting owner;
	ContactBackupRunnable(final Setting settings)
	{
		this.owner = settings;
	}
	
	public final void run()
	{
		if (owner.cursor != null) {
			if (owner.cursor.moveToFirst()) {
				String s;
				do {
					s = owner.cursor.getString(owner.cursor.getColumnIndex("number"));
					owner.dbHelper.syncSmsBackup(s);
					// The counter is raised before the post, so the posted progress update reads
					// at least this row's count.
					Setting.processed = (1 + Setting.processed);
					owner.handler.post(new ContactProgressRunnable(this));
				} while (owner.cursor.moveToNext());
				owner.handler.post(new ContactFinishRunnable(this));
				owner.cursor.close();
			} else {
				owner.handler.post(new ContactEmptyRunnable(this));
				owner.cursor.close();
			}
		}
	}
}
