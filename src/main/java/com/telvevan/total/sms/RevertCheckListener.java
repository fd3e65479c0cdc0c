package com.telvevan.total.sms;

import android.content.DialogInterface;

final class RevertCheckListener implements DialogInterface.OnClickListener
{
	final Setting owner;
	
	RevertCheckListener(final Setting owner)
	{
		this.owner = owner;
	}
	
	public final void onClick(final DialogInterface dialog, final int which)
	{
		owner.wifiCheck.setChecked(true);
	}
}
