package com.telvevan.total.sms;

import android.content.DialogInterface;

final class RevertCancelListener implements DialogInterface.OnCancelListener
{
	final Setting owner;
	RevertCancelListener(final Setting owner)
	{
		this.owner = owner;
	}
	
	public final void onCancel(final DialogInterface dialog)
	{
		owner.wifiCheck.setChecked(true);
	}
}
