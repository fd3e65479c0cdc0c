package com.telvevan.total.sms;

import android.content.DialogInterface;

final class AlertNoListener implements DialogInterface.OnClickListener
{
	final Setting owner;
	AlertNoListener(final Setting settingActivity)
	{
		owner = settingActivity;
	}
	
	public final void onClick(final DialogInterface dialog, final int which)
	{
		// do nothing
	}
	
}
