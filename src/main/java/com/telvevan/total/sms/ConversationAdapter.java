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

/**
 * One row per conversation. Shows the name, or the number when the name is empty, plus a marker
 * when unread messages exist.
 */
public final class ConversationAdapter extends CursorAdapter
{
  private final LayoutInflater inflater;
  ConversitionList activity;
  Cursor cursor;
  SmsStore db;
  int count = 0;

  public ConversationAdapter(ConversitionList paramConversitionList, Cursor paramCursor, Context paramContext)
  {
    super(paramConversitionList, paramCursor);

    this.inflater = LayoutInflater.from(paramConversitionList);

    this.activity = paramConversitionList;

    this.cursor = paramCursor;
    this.db = new SmsStore(paramContext);

    Log.v("Inside", "Curser adapter");
  }

  /**
   * bindView also runs for recycled views, so every field is set here, not in newView.
   */
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    Log.v("Inside", "bind adapter");

    ConversationViewHolder localObject = new ConversationViewHolder();
    localObject.nameView = (TextView)paramView.findViewById(R.id.txt_name);
    localObject.iconView = ((ImageView)paramView.findViewById(R.id.icon));
    localObject.statusView = ((ImageView)paramView.findViewById(R.id.imgsatus));
    localObject.iconView.setBackgroundResource(R.drawable.nxsms_cont);
    Integer blockId = Integer.valueOf(paramCursor.getInt(paramCursor.getColumnIndex("_id")));
    // Counts the tblsms rows with read = 0 that belong to this conversation's _id. This is one
    // extra query per bound row.
    Cursor cursor = this.db.db.rawQuery("select count(read) from tblsms where read = 0  and block_id = " + blockId + " ", null);
    // Stays 0 when there is no cursor or no row, which hides the marker.
    Integer unread = Integer.valueOf(0);
    if (cursor != null) {
      if (cursor.moveToFirst())
        unread = Integer.valueOf(cursor.getInt(0));
      cursor.close();
    }
    // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not shift.
    if (unread.intValue() != 0)
    {
      ((ConversationViewHolder)localObject).statusView.setVisibility(View.VISIBLE);
    }
    else {
      ((ConversationViewHolder)localObject).statusView.setVisibility(View.INVISIBLE);
    }

    String name = paramCursor.getString(paramCursor.getColumnIndex("name"));
    String number = paramCursor.getString(paramCursor.getColumnIndex("number"));
    // An empty name falls back to the number.
    if ((name == null) || (name.equals(""))) {
      ((ConversationViewHolder)localObject).nameView.setText(number);
    }
    else
    {
      ((ConversationViewHolder)localObject).nameView.setText(name);
    }

    paramView.setTag(localObject);
  }

  /**
   * Only inflates the row. bindView fills it in.
   */
  public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
    Log.v("Inside", "new adapter");

    // With attachToRoot false, the parent's layout params apply but the list adds the view itself.
    return this.inflater.inflate(R.layout.nxsms_listview_elements, paramViewGroup, false);
  }
}
