/*
 * View references for one conversation row, filled and tagged in bindView.
 */
package com.telvevan.total.sms;

import android.widget.ImageView;
import android.widget.TextView;

final class ConversationViewHolder
{
  TextView nameView;
  ImageView iconView;
  ImageView statusView;
}
