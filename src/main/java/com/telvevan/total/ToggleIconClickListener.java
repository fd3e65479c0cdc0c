/*
 * On each click, switches a settings row's icon between the dialog's item bitmap and check bitmap,
 * and records the state in the item's iconOn.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.ImageView;

final class ToggleIconClickListener extends HolderClickListener {
    ToggleIconClickListener(CSMSSettingsAdapter adpt, ViewHolder holder) {
		super(holder);
		adapter=adpt;
	}

	// when the icon is clicked, flip its state and swap the bitmap
	@Override
	public final void onHolderClick(View view, ViewHolder holder) {
		SettingsViewHolder eHolder = (SettingsViewHolder)holder;
		SettingsItem item = (SettingsItem)eHolder.item;
		
		// The flag is kept on the item so that bindHolder picks the same bitmap when the row is
		// rebound.
		item.iconOn = !item.iconOn;
		if (item.iconOn)
		  ((ImageView)view).setImageBitmap(adapter.settingsDlg.itemIcon);
		else
		  ((ImageView)view).setImageBitmap(adapter.settingsDlg.checkIcon);
	}

	final CSMSSettingsAdapter adapter;
    
}
