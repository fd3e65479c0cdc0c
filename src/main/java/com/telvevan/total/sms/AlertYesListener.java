package com.telvevan.total.sms;

import android.content.DialogInterface;

final class AlertYesListener implements DialogInterface.OnClickListener
{
	final Setting owner;
	
	AlertYesListener(final Setting owner)
	{
		this.owner = owner;
	}
	
	public final void onClick(final DialogInterface dialog, final int which)
	{
		owner.startBackup();
	}
}
