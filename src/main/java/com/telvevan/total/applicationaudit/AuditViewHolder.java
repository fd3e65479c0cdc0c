/*
 * Holds the five child views of one audit row, found once when the row is inflated and stored as
 * the row's tag, so that getView can rebind the row without lookups.
 */
package com.telvevan.total.applicationaudit;

import android.widget.ImageView;
import android.widget.TextView;

final class AuditViewHolder
{
  ImageView costIcon;
  ImageView iconView;
  ImageView internetIcon;
  ImageView privacyIcon;
  TextView nameView;
  final AuditListAdapter adapter;
  
  AuditViewHolder(AuditListAdapter adapter)
  {
    this.adapter = adapter;
  }
}
