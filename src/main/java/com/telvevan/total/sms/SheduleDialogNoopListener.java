/*
 * Click handler for a SetSheduleSMS dialog button; it keeps the activity reference and takes no
 * action of its own.
 */
package com.telvevan.total.sms;

import android.content.DialogInterface;

final class SheduleDialogNoopListener implements DialogInterface.OnClickListener
{
	final SetSheduleSMS owner;
	SheduleDialogNoopListener(SetSheduleSMS sheduleSMS)
	{
		owner = sheduleSMS;
	}
	
	public final  void onClick(final DialogInterface dialog, final int which)
	{
		// do nothing
	}
}
