/*
 * On a tap, records the row position in the activity's selectedIndex, then registers the list for
 * a context menu and opens it at once, so the menu appears on a plain tap.
 */
package com.telvevan.total.apkbackup;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener
	implements AdapterView.OnItemClickListener
{
	final ApkBackUp backUp;

	ItemClickListener(ApkBackUp apkbackup)
	{
		backUp = apkbackup;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		backUp.selectedIndex = Integer.valueOf(position);
		backUp.registerForContextMenu(backUp.listView);
		backUp.openContextMenu(backUp.listView);
	}
}
