/*
 * Views of one multi-choice contact row plus its adapter; getView fills a fresh holder on every
 * bind and sets it as the row's tag.
 */
package com.telvevan.total.sms;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactMultiChoiceViewHolder
{
  TextView numberView;
  CheckBox checkBox;
  TextView nameView;
  ImageView iconView;
  final ContactMultiChoiceAdapter adapter;

  ContactMultiChoiceViewHolder(ContactMultiChoiceAdapter adapter)
  {
    this.adapter = adapter;
  }
}
