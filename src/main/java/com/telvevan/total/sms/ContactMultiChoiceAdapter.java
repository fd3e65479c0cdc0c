package com.telvevan.total.sms;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.ArrayList;

/**
 * Contact list with a checkbox per row. Check state lives in checkStates, indexed by position, not
 * in the views, so recycling keeps selections.
 */
public final class ContactMultiChoiceAdapter extends android.widget.CursorAdapter
{
  Context context;
  Cursor cursor;
  ArrayList checkStates = new ArrayList();

  int count = 0;

  /**
   * Returns the live list, not a copy, so callers see later changes.
   */
  public final ArrayList getCheckStates() {
    return this.checkStates;
  }

  public final void bindView(View view, Context context, Cursor cursor) {
    Log.v("Inside", "bind adapter");
  }

  /**
   * Inflates one row without attaching it to the parent.
   */
  public final View newView(Context paramContext, Cursor cursor, ViewGroup paramViewGroup) {
    Log.v("Inside", "new adapter");

    LayoutInflater localLayoutInflater = (LayoutInflater)paramContext.getSystemService("layout_inflater");
    return localLayoutInflater.inflate(R.layout.nxsms_listview_elements_contect_mul_choice, paramViewGroup, false);
  }

  /**
   * Adds one unchecked entry per row counted at construction. getView indexes this list by
   * position.
   */
  public ContactMultiChoiceAdapter(Context paramContext, Cursor paramCursor)
  {
    super(paramContext, paramCursor);
    this.cursor = paramCursor;
    this.context = paramContext;
    for (int i = 0; i < getCount(); i++) {
      CheckedContact localCheckedContact = new CheckedContact();
      localCheckedContact.checked = false;
      localCheckedContact.contactId = Integer.valueOf(0);
      this.checkStates.add(i, localCheckedContact);
    }
  }

  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
    Cursor localCursor = getCursor();
    // The cursor must sit on this row before its columns are read below.
    localCursor.moveToPosition(paramInt);

    if (paramView == null) {
      LayoutInflater localLayoutInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      paramView = localLayoutInflater.inflate(R.layout.nxsms_listview_elements_contect_mul_choice, paramViewGroup, false);
    }
    // A click listener is used instead of a change listener, so the setChecked below does not
    // write back. It is replaced on every call, so a recycled view points at its new position.
    Object localObject = (CheckBox)paramView.findViewById(R.id.cb);
    ((CheckBox)localObject).setOnClickListener(new ContactCheckListener(this, paramInt));

    ((CheckedContact)this.checkStates.get(paramInt)).contactId = Integer.valueOf(localCursor.getInt(localCursor.getColumnIndex("_id")));
    ((CheckBox)localObject).setChecked(((CheckedContact)this.checkStates.get(paramInt)).checked);

    ContactMultiChoiceViewHolder localObject1 = new ContactMultiChoiceViewHolder(this);
    ((ContactMultiChoiceViewHolder)localObject1).nameView = ((TextView)paramView.findViewById(R.id.txt_name));
    ((ContactMultiChoiceViewHolder)localObject1).numberView = ((TextView)paramView.findViewById(R.id.txt_number));
    ((ContactMultiChoiceViewHolder)localObject1).iconView = ((ImageView)paramView.findViewById(R.id.icon));
    ((ContactMultiChoiceViewHolder)localObject1).checkBox = ((CheckBox)paramView.findViewById(R.id.cb));

    String name = localCursor.getString(localCursor.getColumnIndex("display_name"));

    String number = localCursor.getString(localCursor.getColumnIndex("data1"));

    int idx = localCursor.getInt(localCursor.getColumnIndex("photo_id"));
    Bitmap bitmap = null;
    byte[] arrayOfByte = null;
    // photo_id is used as a Data row _id, whose data15 column holds the photo bytes. With no
    // matching row, arrayOfByte stays null.
    Cursor cursor = this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data15" }, "_id=?", new String[] { Integer.toString(idx) }, null);
    if (cursor != null) {
      if (cursor.moveToFirst())
        arrayOfByte = cursor.getBlob(0);
      cursor.close();
    }
    if (arrayOfByte != null)
    {
      // decodeByteArray returns null for bytes it cannot decode, which also leads to the default
      // icon.
      bitmap = BitmapFactory.decodeByteArray(arrayOfByte, 0, arrayOfByte.length);
    }
    if (bitmap != null) {
      ((ContactMultiChoiceViewHolder)localObject1).iconView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
    else
    {
      ((ContactMultiChoiceViewHolder)localObject1).iconView.setBackgroundResource(R.drawable.nxsms_cont);
    }

    if ((name != null) && (!name.equals(""))) {
      ((ContactMultiChoiceViewHolder)localObject1).nameView.setText(name);
    }

    ((ContactMultiChoiceViewHolder)localObject1).numberView.setText(number);

    paramView.setTag(localObject1);

    return paramView;
  }
}
