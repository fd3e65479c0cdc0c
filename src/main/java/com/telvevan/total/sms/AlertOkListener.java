package com.telvevan.total.sms;

import android.content.DialogInterface;

final class AlertOkListener implements DialogInterface.OnClickListener
{
	final Setting owner;
	AlertOkListener(final Setting setting)
	{
		this.owner = setting;
	}
	
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// do nothing
	}
}
