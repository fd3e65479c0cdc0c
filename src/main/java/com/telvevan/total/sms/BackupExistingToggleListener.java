/*
 * Switch listener in Setting. Turning it on marks every contact for backup, shows the backup
 * button and asks whether to back up existing messages. Turning it off clears that mark.
 */
package com.telvevan.total.sms;

import android.database.Cursor;
import android.view.View;
import android.widget.CompoundButton;

final class BackupExistingToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final Setting owner;
	
	BackupExistingToggleListener(final Setting settings)
	{
		this.owner = settings;
	}
	
	public final void  onCheckedChanged(final CompoundButton buttonStatus , final boolean status)
	{
		if (status)
		{
			this.owner.dbHelper.setAllContactBackup(Integer.valueOf(1));
			owner.backupButton.setVisibility(View.VISIBLE);
			Setting.showBackupPrompt(owner, "Do you want backup existing Message");
		} else
		{
			this.owner.dbHelper.setAllContactBackup(Integer.valueOf(0));
			final Cursor cursor = this.owner.dbHelper.getBackupList();
			// The button stays visible while getBackupList still returns rows; it is hidden only
			// when that list is empty.
			if (cursor.moveToFirst())
			{
				cursor.close();;
			}else {
				owner.backupButton.setVisibility(View.GONE);
				cursor.close();
			}		
		}
	}
}
