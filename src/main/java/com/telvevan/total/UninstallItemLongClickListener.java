package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class UninstallItemLongClickListener implements AdapterView.OnItemLongClickListener
{
	final UninsatllManager manager;

	UninstallItemLongClickListener(UninsatllManager activity)
	{
		manager = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
	{
		manager.selectedIndex = arg2;
		return false;
	}

}
