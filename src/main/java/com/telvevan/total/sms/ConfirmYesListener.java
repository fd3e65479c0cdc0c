package com.telvevan.total.sms;

import android.content.DialogInterface;

final class ConfirmYesListener implements DialogInterface.OnClickListener
{
	final Setting owner;
	
	ConfirmYesListener(final Setting owner)
	{
		this.owner = owner;
	}
	
	public final  void onClick(final DialogInterface dialog, final int which)
	{
		owner.dbHelper.setWifiSetting(Flags.DISABLED);
	}
}
