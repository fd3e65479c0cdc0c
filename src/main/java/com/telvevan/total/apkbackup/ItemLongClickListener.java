/*
 * Records the long-pressed row position in selectedIndex and returns false, leaving the event
 * unconsumed so the list's own long-press handling still runs.
 */
package com.telvevan.total.apkbackup;

import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener
	implements AdapterView.OnItemLongClickListener
{
	final ApkBackUp backUp;

	ItemLongClickListener(ApkBackUp backup)
	{
		backUp = backup;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id)
	{
		backUp.selectedIndex = Integer.valueOf(position);
		return false;
	}
}
