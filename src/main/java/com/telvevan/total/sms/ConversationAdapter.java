/*
 * Lists conversations, one row per cursor row, each with a name and an unread marker. The
 * constructor opens an SmsStore, and bindView uses its db field to count unread messages in tblsms
 * for the row, so each bind runs one extra query. A row shows its name, or its number when the
 * name is blank.
 */
package com.telvevan.total.sms;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevan.total.R;

public final class ConversationAdapter extends CursorAdapter
{
  private final LayoutInflater inflater;
  ConversitionList activity;
  Cursor cursor;
  SmsStore db;
  int count = 0;

  public ConversationAdapter(ConversitionList activity, Cursor cursor, Context context)
  {
    super(activity, cursor);

    this.inflater = LayoutInflater.from(activity);

    this.activity = activity;

    this.cursor = cursor;
    this.db = new SmsStore(context);

    Log.v("Inside", "Curser adapter");
  }

  public final void bindView(View view, Context context, Cursor cursor)
  {
    Log.v("Inside", "bind adapter");

    ConversationViewHolder holder = new ConversationViewHolder();
    holder.nameView = (TextView)view.findViewById(R.id.txt_name);
    holder.iconView = ((ImageView)view.findViewById(R.id.icon));
    holder.statusView = ((ImageView)view.findViewById(R.id.imgsatus));
    holder.iconView.setBackgroundResource(R.drawable.nxsms_cont);
    // The row's _id is matched against block_id in tblsms, and counting rows with read = 0 gives
    // the unread total: three unread messages give 3.
    Integer blockId = Integer.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
    Cursor unreadCursor = this.db.db.rawQuery("select count(read) from tblsms where read = 0  and block_id = " + blockId + " ", null);
    Integer unread = Integer.valueOf(0);
    if (unreadCursor != null) {
      if (unreadCursor.moveToFirst())
        unread = Integer.valueOf(unreadCursor.getInt(0));
      unreadCursor.close();
    }
    // INVISIBLE rather than GONE keeps the marker's space, so names line up whether or not a row
    // has unread messages.
    if (unread.intValue() != 0)
    {
      holder.statusView.setVisibility(View.VISIBLE);
    }
    else {
      holder.statusView.setVisibility(View.INVISIBLE);
    }

    String name = cursor.getString(cursor.getColumnIndex("name"));
    String number = cursor.getString(cursor.getColumnIndex("number"));
    if ((name == null) || (name.equals(""))) {
      holder.nameView.setText(number);
    }
    else
    {
      holder.nameView.setText(name);
    }

    view.setTag(holder);
  }

  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    Log.v("Inside", "new adapter");

    return this.inflater.inflate(R.layout.nxsms_listview_elements, parent, false);
  }
}
