/*
 * Views of one schedule row plus its adapter; ScheduleAdapter fills a new holder on every bind and
 * sets it as the row's tag.
 */
package com.telvevan.total.sms;

import android.widget.ImageView;
import android.widget.TextView;

final class ScheduleViewHolder
{
  TextView numbersView;
  TextView messageView;
  TextView dateView;
  ImageView iconView;
  final ScheduleAdapter adapter;
  TextView statusView;

  ScheduleViewHolder(ScheduleAdapter adapter)
  {
    this.adapter = adapter;
  }
}
