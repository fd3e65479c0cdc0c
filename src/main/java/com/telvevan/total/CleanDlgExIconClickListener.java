/*
 * Handles a tap on a CCleanDlgEx row's icon: it flips the item's checked flag and sets the icon to
 * the owner's shared bitmap.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.ImageView;

final class CleanDlgExIconClickListener extends HolderClickListener
{
	final CleanDlgExAdapter adapter;
		
	CleanDlgExIconClickListener(CleanDlgExAdapter adapter, ViewHolder holder)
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
		// The cast holds because the adapter attaches this listener to the row's icon ImageView.
		ImageView iconView = (ImageView)v;
		boolean checked = item.checked;
		iconView.setImageBitmap(adapter.owner.iconBitmap);
	}
}
