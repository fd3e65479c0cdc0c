/*
 * Writes a row checkbox's state into the FileItem held in that checkbox's tag, so the adapter must
 * re-tag a recycled row before changing its check.
 */
package com.telvevan.total.folderlock;

import android.widget.CompoundButton;

final class RootBrowserCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final RootViewHolder holder;
	final RootBrowserAdapter adapter;

	RootBrowserCheckListener(RootBrowserAdapter adapter, RootViewHolder holder) {
		this.adapter = adapter;
		this.holder = holder;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((FileItem) holder.checkBox.getTag()).selected = buttonView.isChecked();
	}
}
