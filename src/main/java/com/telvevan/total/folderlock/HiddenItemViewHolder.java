package com.telvevan.total.folderlock;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class HiddenItemViewHolder {
	TextView nameView;
	ImageView iconView;
	final HiddenItemAdapter adapter;
	CheckBox checkBox;

	HiddenItemViewHolder(HiddenItemAdapter adapter) {
		this.adapter = adapter;
	}

}
