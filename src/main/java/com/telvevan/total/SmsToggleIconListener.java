/*
 * Handles a click on a blocked-SMS row icon by flipping the item's checked flag and redrawing only
 * that icon with the owner's matching bitmap.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.ImageView;

final class SmsToggleIconListener extends HolderClickListener {
	final BlockedSmsAdapter adapter;
	SmsToggleIconListener(BlockedSmsAdapter adapter, ViewHolder holder) {
		super(holder);
		this.adapter = adapter;
	}

	@Override
	public final void onHolderClick(View view, ViewHolder holder) {
		SmsListItem listItem = (SmsListItem)((SmsViewHolder)holder).item;
		
		listItem.checked = !listItem.checked;

		// The cast holds because createHolder attaches this listener only to the row's ImageView.
		ImageView icon = (ImageView)view;
		icon.setImageBitmap(listItem.checked ? adapter.owner.listIcon : adapter.owner.listIconAlt);
	}
}
