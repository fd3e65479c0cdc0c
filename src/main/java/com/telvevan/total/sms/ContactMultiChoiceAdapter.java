/*
 * Shows contacts as rows with a checkbox and keeps each row's checked flag and contact id in
 * checkStates, which callers read through getCheckStates. The constructor fills that list with one
 * unchecked entry per cursor row. getView stores the cursor's _id in the entry whenever a row is
 * shown, and ContactCheckListener updates the flag on each click. getView binds rows itself, so a
 * row's state lives in the list and not in recycled views.
 */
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

public final class ContactMultiChoiceAdapter extends android.widget.CursorAdapter
{
  Context context;
  Cursor cursor;
  /**
   * One entry per cursor position, indexed by list position; a position at or above the count seen
   * in the constructor has no entry.
   */
  ArrayList<CheckedContact> checkStates = new ArrayList<CheckedContact>();

  int count = 0;

  /**
   * Returns the live list, not a copy. A row's contactId stays 0 until getView has shown that row.
   */
  public final ArrayList<CheckedContact> getCheckStates() {
    return this.checkStates;
  }

  /**
   * getView below inflates and binds rows itself without calling this method, so it only logs.
   */
  public final void bindView(View view, Context context, Cursor cursor) {
    Log.v("Inside", "bind adapter");
  }

  public final View newView(Context context, Cursor cursor, ViewGroup parent) {
    Log.v("Inside", "new adapter");

    LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    return inflater.inflate(R.layout.nxsms_listview_elements_contect_mul_choice, parent, false);
  }

  public ContactMultiChoiceAdapter(Context context, Cursor cursor)
  {
    super(context, cursor);
    this.cursor = cursor;
    this.context = context;
    // getCount already works here because super has taken the cursor; a null or empty cursor gives
    // an empty list.
    for (int i = 0; i < getCount(); i++) {
      CheckedContact checkedContact = new CheckedContact();
      checkedContact.checked = false;
      checkedContact.contactId = Integer.valueOf(0);
      this.checkStates.add(i, checkedContact);
    }
  }

  public final View getView(int position, View convertView, ViewGroup parent) {
    Cursor contactCursor = getCursor();
    contactCursor.moveToPosition(position);

    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.nxsms_listview_elements_contect_mul_choice, parent, false);
    }
    CheckBox checkBox = (CheckBox)convertView.findViewById(R.id.cb);
    // A new listener on each bind ties the checkbox to this position even when the view was
    // recycled from another row.
    checkBox.setOnClickListener(new ContactCheckListener(this, position));

    this.checkStates.get(position).contactId = Integer.valueOf(contactCursor.getInt(contactCursor.getColumnIndex("_id")));
    // Restoring the stored flag overwrites whatever check state the recycled view carried.
    checkBox.setChecked(this.checkStates.get(position).checked);

    ContactMultiChoiceViewHolder holder = new ContactMultiChoiceViewHolder(this);
    holder.nameView = ((TextView)convertView.findViewById(R.id.txt_name));
    holder.numberView = ((TextView)convertView.findViewById(R.id.txt_number));
    holder.iconView = ((ImageView)convertView.findViewById(R.id.icon));
    holder.checkBox = ((CheckBox)convertView.findViewById(R.id.cb));

    String name = contactCursor.getString(contactCursor.getColumnIndex("display_name"));

    String number = contactCursor.getString(contactCursor.getColumnIndex("data1"));

    int photoId = contactCursor.getInt(contactCursor.getColumnIndex("photo_id"));
    Bitmap bitmap = null;
    byte[] photo = null;
    // photo_id is used as a Data row _id, whose data15 column holds the photo bytes. With no
    // matching row, photo stays null.
    Cursor cursor = this.context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[] { "data15" }, "_id=?", new String[] { Integer.toString(photoId) }, null);
    if (cursor != null) {
      if (cursor.moveToFirst())
        photo = cursor.getBlob(0);
      cursor.close();
    }
    if (photo != null)
    {
      bitmap = BitmapFactory.decodeByteArray(photo, 0, photo.length);
    }
    // When there is no photo, or its bytes do not decode, the row falls back to the default
    // contact icon.
    if (bitmap != null) {
      holder.iconView.setBackgroundDrawable(new BitmapDrawable(bitmap));
    }
    else
    {
      holder.iconView.setBackgroundResource(R.drawable.nxsms_cont);
    }

    if ((name != null) && (!name.equals(""))) {
      holder.nameView.setText(name);
    }

    holder.numberView.setText(number);

    convertView.setTag(holder);

    return convertView;
  }
}
