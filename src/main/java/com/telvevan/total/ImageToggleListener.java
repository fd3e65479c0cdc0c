package com.telvevan.total;

import android.view.View;
import android.widget.ImageView;

final class ImageToggleListener extends HolderClickListener
{
	final ToggleListAdapter adapter;

	ImageToggleListener(ToggleListAdapter adapter, ViewHolder listitemholder)
	{
		super(listitemholder);
		this.adapter = adapter;
	}

	@Override
	public final void onHolderClick(View view, ViewHolder listitemholder)
	{
		ListItemHolder listitemholder1 = (ListItemHolder)listitemholder;
		ListItemData listitemdata = (ListItemData)listitemholder1.item;
		// The flag in the data is flipped first so that later rebinding shows the same icon. The
		// view is then set directly for immediate feedback.
		listitemdata.iconOn = !listitemdata.iconOn;
		((ImageView)view).setImageBitmap(listitemdata.iconOn ? adapter.settings.icon1 : adapter.settings.icon2);
	}

}
