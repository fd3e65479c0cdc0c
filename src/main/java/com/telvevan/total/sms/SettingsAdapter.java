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

/**
 * Lists SettingItem toggles. Changes are persisted through SmsStore by SettingCheckListener.
 */
public final class SettingsAdapter extends ArrayAdapter
{
  private List items;
  SmsStore db;

  public SettingsAdapter(Context paramContext, List paramList)
  {
    super(paramContext, R.layout.nxsms_listview_elements_setting_mul_chocice, paramList);
    this.items = paramList;
    this.db = new SmsStore(paramContext);
  }

  /**
   * The listener is attached only when a row is inflated. On reuse, only the checkbox tag moves,
   * so the listener always reads the item the row currently shows.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    SettingViewHolder localSettingViewHolder = new SettingViewHolder(this);
    if (paramView == null) {
      paramView = LayoutInflater.from(getContext()).inflate(R.layout.nxsms_listview_elements_setting_mul_chocice, null);

      localSettingViewHolder.nameView = ((TextView)paramView.findViewById(R.id.txt_settingname));
      localSettingViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.cb));

      localSettingViewHolder.checkBox.setOnCheckedChangeListener(new SettingCheckListener(this, localSettingViewHolder));

      paramView.setTag(localSettingViewHolder);
      localSettingViewHolder.checkBox.setTag(this.items.get(paramInt));
      if (((SettingItem)this.items.get(paramInt)).checked)
      {
      	localSettingViewHolder.checkBox.setChecked(true);
      }
      else
    	  localSettingViewHolder.checkBox.setChecked(false);
      if (localSettingViewHolder.nameView != null) {
    	  localSettingViewHolder.nameView.setText(((SettingItem)this.items.get(paramInt)).name);
      }
    }
    else {
      localSettingViewHolder = (SettingViewHolder)paramView.getTag();
      // The tag must be updated before the setChecked calls below. setChecked fires the change
      // listener, which writes into whatever item the tag points to.
      localSettingViewHolder.checkBox.setTag(this.items.get(paramInt));
    }
    localSettingViewHolder = (SettingViewHolder)paramView.getTag();
    // Restores the item's stored state onto a view that may still show a previous row's state.
    if (((SettingItem)this.items.get(paramInt)).checked)
      localSettingViewHolder.checkBox.setChecked(true);
    else
      localSettingViewHolder.checkBox.setChecked(false);
    if (localSettingViewHolder.nameView != null)
      localSettingViewHolder.nameView.setText(((SettingItem)this.items.get(paramInt)).name);
    localSettingViewHolder.checkBox.setChecked(((SettingItem)this.items.get(paramInt)).checked);
    return paramView;
  }
}
