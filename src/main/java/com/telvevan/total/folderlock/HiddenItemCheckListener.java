package com.telvevan.total.folderlock;

import android.widget.CompoundButton;

final class HiddenItemCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final HiddenItemViewHolder holder;
	final HiddenItemAdapter adapter;

	HiddenItemCheckListener(HiddenItemAdapter adapter, HiddenItemViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((HiddenItem) holder.checkBox.getTag()).selected = buttonView.isChecked();
	}
}
