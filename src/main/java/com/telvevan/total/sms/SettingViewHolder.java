/*
 * Views of one settings row, stored as the row's tag so recycled rows reuse them.
 */
package com.telvevan.total.sms;

import android.widget.CheckBox;
import android.widget.TextView;

final class SettingViewHolder
{
  CheckBox checkBox;
  TextView nameView;
  final SettingsAdapter adapter;

  SettingViewHolder(SettingsAdapter adapter)
  {
    this.adapter = adapter;
  }
}
