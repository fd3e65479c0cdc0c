package com.telvevan.total;

import android.view.View;

/**
 * A title click does the same as a delete-image click: it flips checked, records title and path as
 * the selection, then calls uninstallApp.
 */
final class CleanDlgExTitleClickListener extends HolderClickListener
{
	final CleanDlgExAdapter adapter;
	
	CleanDlgExTitleClickListener(CleanDlgExAdapter adapter, ViewHolder holder)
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
		adapter.owner.packageName = item.title;
		adapter.owner.selectedPath = item.path;
		adapter.owner.uninstallApp(item.title);
	}
}
