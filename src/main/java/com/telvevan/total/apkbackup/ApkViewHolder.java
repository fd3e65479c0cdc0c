/*
 * Caches the four child views of one inflated app row so that getView can rebind the row without
 * looking them up again.
 */
package com.telvevan.total.apkbackup;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class ApkViewHolder
{
  CheckBox checkBox;
  ImageView iconView;
  TextView memoryView;
  TextView nameView;
  final ApkListAdapter adapter;
  
  ApkViewHolder(ApkListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
