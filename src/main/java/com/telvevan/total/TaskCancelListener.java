package com.telvevan.total;

import android.content.DialogInterface;

final class TaskCancelListener implements DialogInterface.OnCancelListener
{
	final TelvevanTaskManger manager;

	TaskCancelListener(TelvevanTaskManger manager)
	{
		this.manager = manager;
	}

	@Override
	public final void onCancel(DialogInterface dialog)
	{
	}

}
