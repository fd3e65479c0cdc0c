/*
 * Holds the checkbox, icon and name views of one list row so FileListAdapter can reuse them
 * through the row's tag.
 */
package com.telvevan.total.folderlock;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    CheckBox checkBox;
    ImageView icon;
    TextView nameText;
    final FileListAdapter adapter;

    ViewHolder(FileListAdapter adapter) {
       this.adapter = adapter;
    }
 }
