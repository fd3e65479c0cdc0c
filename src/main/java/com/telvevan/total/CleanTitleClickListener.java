/*
 * Handles a tap on a CCleanDlg row's title: it flips checked, then calls the dialog's uninstallApp
 * with the row's title.
 */
package com.telvevan.total;

import android.view.View;

final class CleanTitleClickListener extends HolderClickListener
{
	final CCleanDlgAdapter owner;
		
	CleanTitleClickListener(CCleanDlgAdapter owner, ViewHolder holder)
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
		// owner is the adapter; its owner is the CCleanDlg.
		owner.owner.uninstallApp(item.title);
	}
}
