/*
 * Keeps a settings row's item and the stored options in step with its checkbox. On each change it
 * reads the SettingItem tagged on the checkbox and records the new state in it. For the two known
 * labels it then writes 1 or 0 through the adapter's SmsStore; an item with any other label
 * changes only in memory.
 */
package com.telvevan.total.sms;

import android.widget.CompoundButton;

final class SettingCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  private final SettingViewHolder holder;
  final SettingsAdapter adapter;

  SettingCheckListener(SettingsAdapter adapter, SettingViewHolder holder)
  {
    this.adapter = adapter;
    this.holder = holder;
  }

  public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    SettingItem item = (SettingItem)this.holder.checkBox.getTag();
    item.checked = buttonView.isChecked();
    if(item.checked){
    if (item.name.equals("Enable all message backup")){
    	this.adapter.db.setAllContactBackup(Integer.valueOf(1));
   }
    if (item.name.equals("Enable auto backup")){
    	this.adapter.db.setAutoBackup(Integer.valueOf(1));
    }
    }else{
    	if (item.name.equals("Enable all message backup")){
        	this.adapter.db.setAllContactBackup(Integer.valueOf(0));
       }
        if (item.name.equals("Enable auto backup")){
        	this.adapter.db.setAutoBackup(Integer.valueOf(0));
        }
    }
  }
}
