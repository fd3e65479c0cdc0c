/*
 * Caches one browser row's name, icon and checkbox views; stored as the row's tag.
 */
package com.telvevan.total.folderlock;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class RootViewHolder {
	TextView nameView;
	ImageView iconView;
	final RootBrowserAdapter adapter;
	CheckBox checkBox;

	RootViewHolder(RootBrowserAdapter adapter) {
		this.adapter = adapter;
	}

}
