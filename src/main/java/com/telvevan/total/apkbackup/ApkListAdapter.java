/*
 * Binds a list of AppItem objects to checkbox rows, showing each item's label, summary and icon
 * and keeping its selected flag in step with the checkbox. getView inflates a row once, caches its
 * views in an ApkViewHolder stored as the row's tag, and gives the checkbox a CheckChangeListener.
 * Every later bind points the checkbox tag at the current item before setting the checkbox state.
 * The listener writes the checked state back to whatever item the tag names, so the items list is
 * the one place where selection is kept.
 */
package com.telvevan.total.apkbackup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.List;

public final class ApkListAdapter
extends ArrayAdapter
{
  /**
   * The same list handed to ArrayAdapter; getView reads entries from it by position and casts them
   * to AppItem.
   */
  private List items;
  
  public ApkListAdapter(Context context, List items)
  {
    super(context, R.layout.nxappbk_listview_elements, items);
    this.items = items;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // A holder is built on each call but is kept only when a new row is inflated; a reused row
    // already carries its own holder in its tag.
    ApkViewHolder newHolder = new ApkViewHolder(this);
    if (convertView == null)
    {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      convertView = inflater.inflate(R.layout.nxappbk_listview_elements, null);
      newHolder.nameView = ((TextView)convertView.findViewById(R.id.txt_task));
      newHolder.memoryView = ((TextView)convertView.findViewById(R.id.txt_memory));
      newHolder.iconView = ((ImageView)convertView.findViewById(R.id.icon));
      newHolder.checkBox = ((CheckBox)convertView.findViewById(R.id.cb));
      // The listener is created once per inflated row and finds its target item through the
      // checkbox tag at each event, not through a fixed position.
      newHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, newHolder));
      convertView.setTag(newHolder);
      // The tag must be set before setChecked, because setChecked fires the listener when the
      // state changes and the listener writes into the tagged item.
      newHolder.checkBox.setTag(this.items.get(position));
      if (((AppItem)this.items.get(position)).selected) {
        newHolder.checkBox.setChecked(true);
      } else {
        newHolder.checkBox.setChecked(false);
      }
      if (newHolder.nameView != null) {
        newHolder.nameView.setText(((AppItem)this.items.get(position)).label);
      }
      if (newHolder.memoryView != null) {
        newHolder.memoryView.setText(((AppItem)this.items.get(position)).summary);
      }
      if (newHolder.iconView != null) {
        newHolder.iconView.setBackgroundDrawable(((AppItem)this.items.get(position)).icon);
      }
    }
    else
    {
      ((ApkViewHolder)convertView.getTag()).checkBox.setTag(this.items.get(position));
    }
    // For a reused row the tag was already moved to the current item, so the setChecked calls
    // below write the item's own selected value back to it and leave the row's previous item
    // alone. For example, when a row that showed a selected item is reused for an unselected one,
    // the checkbox unchecks and the listener stores false on the new item, which already holds
    // false.
    ApkViewHolder holder = (ApkViewHolder)convertView.getTag();
    if (((AppItem)this.items.get(position)).selected) {
      holder.checkBox.setChecked(true);
    } else {
      holder.checkBox.setChecked(false);
    }
    if (holder.nameView != null) {
      holder.nameView.setText(((AppItem)this.items.get(position)).label);
    }
    if (holder.memoryView != null) {
      holder.memoryView.setText(((AppItem)this.items.get(position)).summary);
    }
    if (holder.iconView != null) {
      holder.iconView.setBackgroundDrawable(((AppItem)this.items.get(position)).icon);
    }
    holder.checkBox.setChecked(((AppItem)this.items.get(position)).selected);
    return convertView;
  }
}
