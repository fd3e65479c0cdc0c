/*
 * Long press handler for the uninstall list that only stores the row in selectedIndex and returns
 * false, leaving the press unconsumed for default handling.
 */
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
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		manager.selectedIndex = position;
		return false;
	}

}
