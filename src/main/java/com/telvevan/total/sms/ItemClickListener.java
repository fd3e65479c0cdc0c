/*
 * Tap handler for the schedule list. It stores the row id in selectedId and opens the list's
 * context menu.
 */
package com.telvevan.total.sms;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickListener implements AdapterView.OnItemClickListener
{
	final ShudulerList owner;
	ItemClickListener(final ShudulerList shudulerList)
	{
		this.owner = shudulerList;
	}
	
	public final void onItemClick(final AdapterView parent, final View view, final int position, final long id)
	{
		owner.selectedId = (int) id;
		// The list must be registered before openContextMenu; without the registration no menu
		// would be built for the list.
		owner.registerForContextMenu(owner.listView);
		owner.openContextMenu(owner.listView);
		// Opening the menu moves the cursor to the top row, so the tapped row is chosen after it.
		owner.cursor.moveToPosition(position);
	}
}
