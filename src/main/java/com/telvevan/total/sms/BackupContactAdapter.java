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
 * Lists cursor rows that have name and number columns. The name line falls back to the number.
 */
public final class BackupContactAdapter extends CursorAdapter
{
  BackupContectList activity;
  Cursor cursor;
  private final LayoutInflater inflater;
  int count = 0;

  public BackupContactAdapter(BackupContectList paramBackupContectList, Cursor paramCursor)
  {
    super(paramBackupContectList, paramCursor);

    this.inflater = LayoutInflater.from(paramBackupContectList);

    this.activity = paramBackupContectList;

    this.cursor = paramCursor;

    Log.v("Inside", "Curser adapter");
  }

  /**
   * Views are looked up again on every bind. The holder set as the tag is not read back here.
   */
  public final void bindView(View paramView, Context paramContext, Cursor paramCursor)
  {
    Log.v("Inside", "bind adapter");

    BackupContactViewHolder localObject = new BackupContactViewHolder();
    localObject.nameView = ((TextView)paramView.findViewById(R.id.txt_name));
    localObject.numberView = ((TextView)paramView.findViewById(R.id.txt_number));
    localObject.iconView = ((ImageView)paramView.findViewById(R.id.icon));
    localObject.iconView.setBackgroundResource(R.drawable.nxsms_cont);
    String name = paramCursor.getString(paramCursor.getColumnIndex("name"));
    String number = paramCursor.getString(paramCursor.getColumnIndex("number"));
    // With an empty name, the number appears on both lines.
    if ((name == null) || (name.equals(""))) {
      ((BackupContactViewHolder)localObject).nameView.setText(number);
    }
    else {
      ((BackupContactViewHolder)localObject).nameView.setText(name);
    }

    ((BackupContactViewHolder)localObject).numberView.setText(number);

    paramView.setTag(localObject);
  }

  /**
   * With attachToRoot false, the parent's layout params apply but the list adds the view itself.
   */
  public final View newView(Context paramContext, Cursor paramCursor, ViewGroup paramViewGroup) {
    Log.v("Inside", "new adapter");

    return this.inflater.inflate(R.layout.nxsms_listview_elements_contect, paramViewGroup, false);
  }
}
