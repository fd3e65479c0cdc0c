/*
 * On a tap of a CCleanDlgEx row's toggle, it reads the toggle's state and the item's type into
 * locals. No item or owner state changes.
 */
package com.telvevan.total;

import android.view.View;

final class CleanDlgExToggleClickListener  extends HolderClickListener
{
	final CleanDlgExAdapter adapter;
	
	CleanDlgExToggleClickListener(CleanDlgExAdapter adapter, ViewHolder holder)
	{
		super(holder);
		this.adapter = adapter;
	}

	@Override
	public final void onHolderClick(View v, ViewHolder _holder)
	{
		CleanDlgExViewHolder holder = (CleanDlgExViewHolder)_holder;
		CleanDlgExItem item = (CleanDlgExItem)holder.item;
		boolean state = holder.toggle.isChecked();
		int type = item.type;
	}
}
