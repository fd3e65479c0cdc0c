/*
 * Copies a checkbox's checked state into the FileItem held in that checkbox's tag, so the tag must
 * be set to the row's current item before the box is checked or unchecked.
 */
package com.telvevan.total.folderlock;

import android.widget.CompoundButton;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    final FileListAdapter adapter;
    private final ViewHolder holder;

    ItemCheckListener(FileListAdapter adapter, ViewHolder holder) {
       this.adapter = adapter;
       this.holder = holder;
    }

    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
       ((FileItem)this.holder.checkBox.getTag()).selected = button.isChecked();
    }
 }
