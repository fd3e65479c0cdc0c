/*
 * Item tap handler for the task manager list that records the tapped row in selectedPosition and
 * then opens the list's context menu.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class TaskItemClickListener implements AdapterView.OnItemClickListener
{
	final TelvevanTaskManger manager;

	TaskItemClickListener(TelvevanTaskManger tasks)
	{
		manager = tasks;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		manager.selectedPosition = position;
		// Registering first makes the activity the list's menu creator, which openContextMenu
		// needs in order to show anything.
		manager.registerForContextMenu(manager.listView);
		manager.openContextMenu(manager.listView);
	}

}
