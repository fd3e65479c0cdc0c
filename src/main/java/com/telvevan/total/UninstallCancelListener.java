/*
 * Cancel listener for an UninsatllManager dialog that takes no action when the dialog is
 * cancelled.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class UninstallCancelListener implements DialogInterface.OnCancelListener
{

	final UninsatllManager manager;
	
	UninstallCancelListener(UninsatllManager activity)
	{
		this.manager = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
	}

}
