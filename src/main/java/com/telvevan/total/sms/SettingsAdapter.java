/*
 * Shows settings items as rows with a checkbox and a label, reusing recycled rows through a
 * SettingViewHolder stored as the view's tag. A new row has its views looked up and a
 * SettingCheckListener attached once. Every call then re-tags the checkbox with the current
 * position's item and sets the box's state from that item, so check changes reach the right item
 * and the SmsStore through the listener.
 */
package com.telvevan.total.sms;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.List;

public final class SettingsAdapter extends ArrayAdapter
{
  private List<SettingItem> items;
  SmsStore db;

  public SettingsAdapter(Context context, List<SettingItem> items)
  {
    super(context, R.layout.nxsms_listview_elements_setting_mul_chocice, items);
    this.items = items;
    this.db = new SmsStore(context);
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    SettingViewHolder holder = new SettingViewHolder(this);
    if (convertView == null) {
      convertView = LayoutInflater.from(getContext()).inflate(R.layout.nxsms_listview_elements_setting_mul_chocice, null);

      holder.nameView = ((TextView)convertView.findViewById(R.id.txt_settingname));
      holder.checkBox = ((CheckBox)convertView.findViewById(R.id.cb));

      holder.checkBox.setOnCheckedChangeListener(new SettingCheckListener(this, holder));

      convertView.setTag(holder);
      // The tag must be set before the setChecked calls, because setChecked fires the listener
      // when the state changes, and the listener writes into whatever item the tag holds.
      holder.checkBox.setTag(this.items.get(position));
      if (this.items.get(position).checked)
      {
      	holder.checkBox.setChecked(true);
      }
      else
    	  holder.checkBox.setChecked(false);
      if (holder.nameView != null) {
    	  holder.nameView.setText(this.items.get(position).name);
      }
    }
    else {
      holder = (SettingViewHolder)convertView.getTag();
      holder.checkBox.setTag(this.items.get(position));
    }
    holder = (SettingViewHolder)convertView.getTag();
    if (this.items.get(position).checked)
      holder.checkBox.setChecked(true);
    else
      holder.checkBox.setChecked(false);
    if (holder.nameView != null)
      holder.nameView.setText(this.items.get(position).name);
    holder.checkBox.setChecked(this.items.get(position).checked);
    return convertView;
  }
}
