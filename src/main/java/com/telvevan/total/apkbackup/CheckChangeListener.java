/*
 * Copies a row checkbox's checked state onto the AppItem that the checkbox tag points to at that
 * moment, so the selection follows the item when the row is reused.
 */
package com.telvevan.total.apkbackup;

import android.widget.CompoundButton;

final class CheckChangeListener
implements CompoundButton.OnCheckedChangeListener
{
  final ApkListAdapter adapter;
  private final ApkViewHolder holder;
  
  CheckChangeListener(ApkListAdapter adapter, ApkViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }
  
  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    ((AppItem)this.holder.checkBox.getTag()).selected = buttonView.isChecked();
	  }
}
