package com.telvevan.total.sms;

import android.content.DialogInterface;

final class ConfirmNoListener implements DialogInterface.OnClickListener
{
	final Setting owner;
	
	ConfirmNoListener(final Setting owner)
	{
		this.owner = owner;
	}
	
	public final void onClick(final DialogInterface dialog, final int which)
	{
		owner.wifiCheck.setChecked(true);
	}
}
