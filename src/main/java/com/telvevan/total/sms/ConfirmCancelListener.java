package com.telvevan.total.sms;

import android.content.DialogInterface;

final class ConfirmCancelListener implements DialogInterface.OnCancelListener
{
	final Setting owner;
	ConfirmCancelListener(final Setting owner)
	{
		this.owner = owner;
	}
	
	public final void onCancel(final DialogInterface dialog)
	{
		owner.wifiCheck.setChecked(true);
	}
}
