/*
 * Switch listener for the value saved by setWifiSetting. Checking it stores Flags.ENABLED at once.
 * Unchecking only shows a warning dialog and writes nothing here.
 */
package com.telvevan.total.sms;

import android.widget.CompoundButton;

final class DisableWarningToggleListener implements CompoundButton.OnCheckedChangeListener
{
	final Setting owner;
	DisableWarningToggleListener(final Setting owner)
	{
		this.owner = owner;
	}
	
	public final  void onCheckedChanged(final CompoundButton buttonStatus , final boolean status)
	{
		
		if (status)
		{
			owner.dbHelper.setWifiSetting(Flags.ENABLED);
		} else
		{
			Setting.showDisableWarning(owner, "Disabling this setting can cost money by accessing internet in much amount still do still do you want to disable..?");
		}
		
	}
}
