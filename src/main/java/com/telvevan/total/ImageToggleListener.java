/*
 * When a row's icon is clicked, flips that row's iconOn flag and shows the settings activity's
 * icon1 or icon2 to match.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.ImageView;

final class ImageToggleListener extends HolderClickListener
{
	final ToggleListAdapter adapter;

	ImageToggleListener(ToggleListAdapter adapter, ViewHolder holder)
	{
		super(holder);
		this.adapter = adapter;
	}

	@Override
	public final void onHolderClick(View view, ViewHolder holder)
	{
		ListItemHolder rowHolder = (ListItemHolder)holder;
		ListItemData item = (ListItemData)rowHolder.item;
		// The flag is kept on the data so that bindHolder shows the same icon when the row is
		// rebound.
		item.iconOn = !item.iconOn;
		((ImageView)view).setImageBitmap(item.iconOn ? adapter.settings.icon1 : adapter.settings.icon2);
	}

}
