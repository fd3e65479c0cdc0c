/*
 * On a tap of a CCleanDlg row's toggle, it reads the toggle state and the item type into locals
 * and changes nothing.
 */
package com.telvevan.total;

import android.view.View;

final class CleanToggleClickListener  extends HolderClickListener
{
	final CCleanDlgAdapter owner;
	
	CleanToggleClickListener(CCleanDlgAdapter owner, ViewHolder holder)
	{
		super(holder);
		this.owner = owner;
	}

	@Override
	public final void onHolderClick(View v, ViewHolder _holder)
	{
		CleanViewHolder holder = (CleanViewHolder)_holder;
		CleanItem item = (CleanItem)holder.item;
		boolean state = holder.toggle.isChecked();
		int type = item.type;
	}
}
