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
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		manager.selectedIndex = arg2;
		manager.registerForContextMenu(manager.listView);
		manager.openContextMenu(manager.listView);
	}
}
