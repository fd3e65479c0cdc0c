package com.telvevan.total.sms;

import android.widget.CompoundButton;

/**
 * Copies a checkbox change into its tagged SettingItem and stores the two known settings as 1 or
 * 0.
 */
final class SettingCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  private final SettingViewHolder holder;
  final SettingsAdapter adapter;

  SettingCheckListener(SettingsAdapter paramSettingsAdapter, SettingViewHolder paramSettingViewHolder)
  {
    this.adapter = paramSettingsAdapter;
    this.holder = paramSettingViewHolder;
  }

  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
    // The item comes from the tag rather than a fixed position, so a recycled view updates the row
    // it currently shows.
    SettingItem localSettingItem = (SettingItem)this.holder.checkBox.getTag();
    localSettingItem.checked = paramCompoundButton.isChecked();
    if(localSettingItem.checked){
    // Names must match exactly. Any other item changes only in memory.
    if (localSettingItem.name.equals("Enable all message backup")){
    	this.adapter.db.setAllContactBackup(Integer.valueOf(1));
   }
    if (localSettingItem.name.equals("Enable auto backup")){
    	this.adapter.db.setAutoBackup(Integer.valueOf(1));
    }
    }else{
    	if (localSettingItem.name.equals("Enable all message backup")){
        	this.adapter.db.setAllContactBackup(Integer.valueOf(0));
       }
        if (localSettingItem.name.equals("Enable auto backup")){
        	this.adapter.db.setAutoBackup(Integer.valueOf(0));
        }
    }
  }
}
