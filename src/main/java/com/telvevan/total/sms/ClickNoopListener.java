package com.telvevan.total.sms;

import android.content.DialogInterface;

final class ClickNoopListener implements DialogInterface.OnClickListener
{
	final Setting owner;
	ClickNoopListener(final Setting setting)
	{
		this.owner = setting;
	}
	
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// do nothing
	}
}
