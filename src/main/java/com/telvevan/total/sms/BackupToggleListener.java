/*
 * Writes the switch state to the auto-backup setting through Setting's dbHelper, storing 1 when
 * checked and 0 when unchecked.
 */
package com.telvevan.total.sms;

import android.widget.CompoundButton;

final class BackupToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final Setting owner;
	BackupToggleListener(final Setting owner)
	{
		this.owner = owner;
	}
	
	public final   void  onCheckedChanged(final CompoundButton buttonView, final boolean checked)
	{
		if (checked)
		{
			owner.dbHelper.setAutoBackup(Integer.valueOf(1));
		} else
		{
			owner.dbHelper.setAutoBackup(Integer.valueOf(0));
		}
	}
}
