/*
 * Lists contacts from a cursor with "name" and "number" columns, one row per cursor row. newView
 * inflates the row layout without attaching it to the parent, and bindView fills it from the row
 * CursorAdapter has already moved the cursor to.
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

public final class ContactAdapter extends CursorAdapter
{
  ContectList activity;
  Cursor cursor;
  private final LayoutInflater inflater;
  int count = 0;

  public ContactAdapter(ContectList activity, Cursor cursor)
  {
    super(activity, cursor);

    this.inflater = LayoutInflater.from(activity);

    this.activity = activity;

    this.cursor = cursor;

    Log.v("Inside", "Curser adapter");
  }

  /**
   * A null or blank name makes the top line repeat the number, so no row has an empty title: name
   * null with number "555" reads "555" on both lines. The holder is rebuilt on every bind and then
   * stored as the view's tag.
   */
  public final void bindView(View view, Context context, Cursor cursor)
  {
    Log.v("Inside", "bind adapter");

    ContactViewHolder holder = new ContactViewHolder();
    holder.nameView = ((TextView)view.findViewById(R.id.txt_name));
    holder.numberView = ((TextView)view.findViewById(R.id.txt_number));
    holder.iconView = ((ImageView)view.findViewById(R.id.icon));
    holder.iconView.setBackgroundResource(R.drawable.nxsms_cont);
    String name = cursor.getString(cursor.getColumnIndex("name"));
    String number = cursor.getString(cursor.getColumnIndex("number"));
    if ((name == null) || (name.equals(""))) {
      holder.nameView.setText(number);
    }
    else {
      holder.nameView.setText(name);
    }

    holder.numberView.setText(number);

    view.setTag(holder);
  }

  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    Log.v("Inside", "new adapter");

    return this.inflater.inflate(R.layout.nxsms_listview_elements_contect, parent, false);
  }
}
