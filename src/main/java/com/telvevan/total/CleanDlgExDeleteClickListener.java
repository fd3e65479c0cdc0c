/*
 * Toggles the clicked item's checked flag, then stores its title as packageName and its path as
 * selectedPath on the adapter's owner before calling uninstallApp with the title.
 */
package com.telvevan.total;

import android.view.View;

/**
 * Handles a click on the delete image. It flips checked, stores the item's title and path as the
 * dialog's selection, then notifies the dialog.
 */
final class CleanDlgExDeleteClickListener extends HolderClickListener
{
	final CleanDlgExAdapter adapter;
		
	CleanDlgExDeleteClickListener(CleanDlgExAdapter adapter, ViewHolder holder)
	{
		super(holder);
		this.adapter = adapter;
	}

	@Override
	public final void onHolderClick(View v, ViewHolder _holder)
	{
		CleanDlgExViewHolder holder = (CleanDlgExViewHolder)_holder;
		CleanDlgExItem item = (CleanDlgExItem)holder.item;
		// toggle the state for the name
		item.checked = !item.checked;
		// Both selection fields are set before uninstallApp runs, so the callback sees this
		// row's title and path.
		adapter.owner.packageName = item.title;
		adapter.owner.selectedPath = item.path;
		adapter.owner.uninstallApp(item.title);
	}
}
