/*
 * Gets the row's item from the holder it was created for, flips its checked flag and calls
 * uninstallApp on the adapter's owner with the item's title.
 */
package com.telvevan.total;

import android.view.View;

/**
 * Handles a click on the row's delete image. It flips the item's checked flag, then passes the
 * item's title to the clean dialog.
 */
final class CleanDeleteClickListener extends HolderClickListener
{
	final CCleanDlgAdapter owner;
		
	CleanDeleteClickListener(CCleanDlgAdapter owner, ViewHolder holder)
	{
		super(holder);
		this.owner = owner;
	}

	@Override
	public final void onHolderClick(View v, ViewHolder _holder)
	{
		CleanViewHolder holder = (CleanViewHolder)_holder;
		CleanItem item = (CleanItem)holder.item;
		// toggle the state for the name
		item.checked = !item.checked;
		owner.owner.uninstallApp(item.title);
	}
}
