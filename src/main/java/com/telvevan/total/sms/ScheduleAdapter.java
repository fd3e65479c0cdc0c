/*
 * Lists scheduled messages, one row per cursor row, with a shortened message, the recipients as
 * contact names, a status text and a time or date. bindView looks up each semicolon-separated
 * number in the contacts provider, so a row with n numbers costs n queries. The is_one_time column
 * decides whether the row shows a clock time or a day and month.
 */
package com.telvevan.total.sms;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.Calendar;

public final class ScheduleAdapter extends CursorAdapter
{
  int count = 0;
  private final LayoutInflater inflater;
  ShudulerList activity;
  Cursor cursor;

  public ScheduleAdapter(ShudulerList activity, Cursor cursor)
  {
    super(activity, cursor);

    this.inflater = LayoutInflater.from(activity);

    this.activity = activity;

    this.cursor = cursor;

    Log.v("Inside", "Curser adapter");
  }

  public final void bindView(View view, Context context, Cursor cursor)
  {
    Log.v("Inside", "bind adapter");

    ScheduleViewHolder holder = new ScheduleViewHolder(this);
    holder.messageView = ((TextView)view.findViewById(R.id.txt_msg));
    holder.numbersView = ((TextView)view.findViewById(R.id.txt_number));
    holder.statusView = ((TextView)view.findViewById(R.id.txt_sataus));
    holder.dateView = ((TextView)view.findViewById(R.id.txt_date));

    holder.iconView = ((ImageView)view.findViewById(R.id.icon));
    holder.iconView.setBackgroundResource(R.drawable.nxsms_cont);
    String msg = cursor.getString(cursor.getColumnIndex("msg"));
    String numbers = cursor.getString(cursor.getColumnIndex("numbers"));

    // split drops trailing empty strings, so "111;222;" yields two numbers.
    String[] _numbers = numbers.split(";");
	String names = "";
	// show the contact name for each number, or the number itself when no contact matches
	for (String string : _numbers) {
	      // Only an exact match on data1 counts, so a number stored in a different format shows as
	      // typed. Dashes are removed from names and each part ends with ';': for "111;222", where
	      // 111 belongs to "Ann-Lee", the result is "AnnLee;222;".
	      Cursor contactCursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "data1 = ?", new String[] { string }, null);
	      if (contactCursor.moveToFirst() == true)
	       names += contactCursor.getString(contactCursor.getColumnIndex("display_name")).replace("-", "")+";";
	      else
		   names += string+";";
	      contactCursor.close();
	}
	 
	Log.e("numbers ", "numbers" + numbers);
    Long time = Long.valueOf(cursor.getLong(cursor.getColumnIndex("time"))) ;
    String status = cursor.getString(cursor.getColumnIndex("status"));
    Integer shudulertype = cursor.getInt(cursor.getColumnIndex("type_of_shuduler"));
    String onetime = cursor.getString(cursor.getColumnIndex("is_one_time"));
    
    // Newlines become spaces so the preview stays on one line.
    String onlymsg = msg.replace('\n', ' ');
    

    // Text longer than 20 characters keeps its first 16 plus "...": a 25-character message shows
    // 16 characters and the dots, while one of exactly 20 shows in full.
    if (onlymsg.length() > 20)
      holder.messageView.setText(onlymsg.substring(0, 16) + "...");
    else {
      holder.messageView.setText(onlymsg);
    }

    
    if (names.length() > 20)
      holder.numbersView.setText(names.substring(0, 16) + "...");
    else {
      holder.numbersView.setText(names);
    }

    holder.statusView.setText(status);

    Calendar c = Calendar.getInstance();
    c.setTimeInMillis(time);
    Integer amorpm = 0;
       // One-time entries show a 12-hour clock with hour 0 printed as 12 and minutes unpadded, so
       // 00:05 shows "12-5 AM". Other entries show day and month, and because MONTH starts at 0 it
       // gets 1 added, so 7 March shows "7-3".
       if (onetime.equals("true")) {
    	   amorpm = c.get(Calendar.AM_PM);
          if (amorpm == Calendar.AM)
              holder.dateView.setText((c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR)) + "-" + c.get(Calendar.MINUTE) + " AM");
            else if (amorpm == Calendar.PM)
              holder.dateView.setText((c.get(Calendar.HOUR) == 0 ? 12 : c.get(Calendar.HOUR)) + "-" + c.get(Calendar.MINUTE) + " PM"); 
        }else
          holder.dateView.setText(c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH)+1));
    
    view.setTag(holder);
  }

  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    Log.v("Inside", "new adapter");

    return this.inflater.inflate(R.layout.nxsms_listview_elements_shudule, parent, false);
  }
}
