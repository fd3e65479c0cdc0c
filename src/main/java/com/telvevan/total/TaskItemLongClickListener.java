/*
 * Long press handler for the task list that only records the pressed row in selectedPosition,
 * returning false so the press is not consumed and normal long-press handling, such as a
 * registered context menu, still runs.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class TaskItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final TelvevanTaskManger manager;

	TaskItemLongClickListener(TelvevanTaskManger tasks)
	{
		manager = tasks;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		manager.selectedPosition = position;
		return false;
	}

}
