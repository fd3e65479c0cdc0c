/*
 * Cancel listener for a Setting dialog; it keeps the activity reference and ignores the cancel.
 */
package com.telvevan.total.sms;

import android.content.DialogInterface;

final class CancelNoopListener implements DialogInterface.OnCancelListener{
	final Setting owner;
	CancelNoopListener(final Setting settings)
	{
		this.owner = settings;
	}
	
	public final void onCancel(final DialogInterface dialog)
	{
		// do nothing
	}
}
