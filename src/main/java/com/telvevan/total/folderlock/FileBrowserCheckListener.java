package com.telvevan.total.folderlock;

import android.widget.CompoundButton;

final class FileBrowserCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final FileViewHolder holder;
	final FileBrowserAdapter adapter;

	FileBrowserCheckListener(FileBrowserAdapter adapter, FileViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((HiddenItem) holder.checkBox.getTag()).selected = buttonView.isChecked();
	}
}
