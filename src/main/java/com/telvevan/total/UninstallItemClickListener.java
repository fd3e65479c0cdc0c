/*
 * Tap handler for the uninstall list that stores the tapped row in selectedIndex before
 * registering and opening the list's context menu.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class UninstallItemClickListener implements AdapterView.OnItemClickListener
{
	final UninsatllManager manager;

	UninstallItemClickListener(UninsatllManager activity)
	{
		manager = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		manager.selectedIndex = position;
		manager.registerForContextMenu(manager.listView);
		manager.openContextMenu(manager.listView);
	}
}
