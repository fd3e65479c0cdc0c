package com.telvevan.total.folderlock;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class FileViewHolder {
	TextView nameView;
	ImageView iconView;
	final FileBrowserAdapter adapter;
	CheckBox checkBox;

	FileViewHolder(FileBrowserAdapter adapter) {
		this.adapter = adapter;
	}

}
