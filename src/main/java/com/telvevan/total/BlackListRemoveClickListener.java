/*
 * Handles a tap on a black list row's icon: it records that row's item as the adapter's selection.
 */
package com.telvevan.total;

import android.view.View;

final class BlackListRemoveClickListener extends HolderClickListener
{
	final BlackListAdapter adapter;

	BlackListRemoveClickListener(BlackListAdapter adapter, ViewHolder holder)
	{
		super(holder);
		this.adapter = adapter;
	}

	@Override
	public final void onHolderClick(View v, ViewHolder _holder)
	{
		BlackListViewHolder holder = (BlackListViewHolder)_holder;
		BlackListItem item = (BlackListItem)holder.item;
		// Must come before confirmRemove, because the Yes listener removes whatever selected
		// holds.
		adapter.selected = item;
		adapter.confirmRemove("Are you sure you want to remove contact from black list");
	}
}
