/*
 * View references for one backup contact row, set as the row's tag.
 */
package com.telvevan.total.sms;

import android.widget.ImageView;
import android.widget.TextView;

final class BackupContactViewHolder
{
  TextView nameView;
  TextView numberView;
  ImageView iconView;
}
