/*
 * Cancel listener holding a TelvevanTaskManger; onCancel leaves both the manager and the dialog as
 * they are.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class TaskProgressCancelListener implements DialogInterface.OnCancelListener
{
	final TelvevanTaskManger manager;

	TaskProgressCancelListener(TelvevanTaskManger manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
	}

}
