/*
 * Handles a tap on a CCleanDlg row's icon: it flips the item's checked flag and sets the icon to
 * the dialog's shared bitmap.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.ImageView;

final class CleanIconClickListener extends HolderClickListener
{
	final CCleanDlgAdapter owner;
		
	CleanIconClickListener(CCleanDlgAdapter owner, ViewHolder holder)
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
		ImageView iconView = (ImageView)v;
		boolean checked = item.checked;
		// owner is the adapter, so owner.owner is the CCleanDlg that holds the bitmap.
		iconView.setImageBitmap(owner.owner.iconBitmap);
	}
}
