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

/**
 * Array adapter over AppItem rows, each with a checkbox bound to that item's selected flag.
 */
public final class ApkListAdapter
extends ArrayAdapter
{
  private List items;
  
  public ApkListAdapter(Context paramContext, List paramList)
  {
    super(paramContext, R.layout.nxappbk_listview_elements, paramList);
    this.items = paramList;
  }
  
  /**
   * Builds or reuses one row. A new holder is made on every call, but only the one stored as the
   * view's tag at inflation is used afterwards.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ApkViewHolder localApkViewHolder = new ApkViewHolder(this);
    if (paramView == null)
    {
      LayoutInflater localLayoutInflater = LayoutInflater.from(getContext());
      paramView = localLayoutInflater.inflate(R.layout.nxappbk_listview_elements, null);
      localApkViewHolder.nameView = ((TextView)paramView.findViewById(R.id.txt_task));
      localApkViewHolder.memoryView = ((TextView)paramView.findViewById(R.id.txt_memory));
      localApkViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.icon));
      localApkViewHolder.checkBox = ((CheckBox)paramView.findViewById(R.id.cb));
      localApkViewHolder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this, localApkViewHolder));
      paramView.setTag(localApkViewHolder);
      // The checkbox tag holds the AppItem shown in this row. CheckChangeListener reads it to know
      // which item to update.
      localApkViewHolder.checkBox.setTag(this.items.get(paramInt));
      if (((AppItem)this.items.get(paramInt)).selected) {
        localApkViewHolder.checkBox.setChecked(true);
      } else {
        localApkViewHolder.checkBox.setChecked(false);
      }
      if (localApkViewHolder.nameView != null) {
        localApkViewHolder.nameView.setText(((AppItem)this.items.get(paramInt)).label);
      }
      if (localApkViewHolder.memoryView != null) {
        localApkViewHolder.memoryView.setText(((AppItem)this.items.get(paramInt)).summary);
      }
      if (localApkViewHolder.iconView != null) {
        localApkViewHolder.iconView.setBackgroundDrawable(((AppItem)this.items.get(paramInt)).icon);
      }
    }
    else
    {
      ((ApkViewHolder)paramView.getTag()).checkBox.setTag(this.items.get(paramInt));
    }
    // On reuse the tag has already moved to the current item, so the setChecked calls below fire
    // the listener against this row's item. They write the item's own value back and leave the
    // row's previous item untouched.
    ApkViewHolder localHolder = (ApkViewHolder)paramView.getTag();
    if (((AppItem)this.items.get(paramInt)).selected) {
      localHolder.checkBox.setChecked(true);
    } else {
      localHolder.checkBox.setChecked(false);
    }
    if (localHolder.nameView != null) {
      localHolder.nameView.setText(((AppItem)this.items.get(paramInt)).label);
    }
    if (localHolder.memoryView != null) {
      localHolder.memoryView.setText(((AppItem)this.items.get(paramInt)).summary);
    }
    if (localHolder.iconView != null) {
      localHolder.iconView.setBackgroundDrawable(((AppItem)this.items.get(paramInt)).icon);
    }
    // This sets the same value as the branch above.
    localHolder.checkBox.setChecked(((AppItem)this.items.get(paramInt)).selected);
    return paramView;
  }
}
