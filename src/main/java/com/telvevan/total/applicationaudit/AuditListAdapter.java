/*
 * Binds AuditItem objects to list rows, each showing a label, an app icon and three markers for
 * the cost, internet and privacy flags. A row is inflated once and its views are cached in an
 * AuditViewHolder stored as the view's tag. After that, every call, for a new row or a reused one,
 * rebinds all five views from the item at the given position. The loaders build the adapter around
 * the activity's audits list, and the adapter only reads that list.
 */
package com.telvevan.total.applicationaudit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.List;

public final class AuditListAdapter
extends ArrayAdapter
{
  /**
   * The list handed to ArrayAdapter; entries are read by position and cast to AuditItem.
   */
  private List items;
  
  public AuditListAdapter(Context context, List items)
  {
    super(context, R.layout.nxau_listview_elements, items);
    this.items = items;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    // Built on every call but kept only when a row is inflated, since a reused row already carries
    // its holder in its tag.
    AuditViewHolder newHolder = new AuditViewHolder(this);
    if (convertView == null)
    {
      LayoutInflater inflater = LayoutInflater.from(getContext());
      convertView = inflater.inflate(R.layout.nxau_listview_elements, null);
      newHolder.nameView = ((TextView)convertView.findViewById(R.id.txt_task));
      newHolder.iconView = ((ImageView)convertView.findViewById(R.id.icon));
      newHolder.costIcon = ((ImageView)convertView.findViewById(R.id.img_cost));
      newHolder.internetIcon = ((ImageView)convertView.findViewById(R.id.img_internet));
      newHolder.privacyIcon = ((ImageView)convertView.findViewById(R.id.img_privacy));
      convertView.setTag(newHolder);
      // These settings on a new row are repeated below for every row, so the row's final state
      // comes from the second pass.
      if (newHolder.nameView != null) {
        newHolder.nameView.setText(((AuditItem)this.items.get(position)).label);
      }
      if (newHolder.iconView != null) {
        newHolder.iconView.setBackgroundDrawable(((AuditItem)this.items.get(position)).icon);
      }
      if (newHolder.costIcon != null)
      {
        if (((AuditItem)this.items.get(position)).costsMoney) {
          newHolder.costIcon.setVisibility(View.VISIBLE);
        } else {
          newHolder.costIcon.setVisibility(View.INVISIBLE);
        }
      }
      if (newHolder.internetIcon != null)
      {
        if (((AuditItem)this.items.get(position)).usesInternet) {
          newHolder.internetIcon.setVisibility(View.VISIBLE);
        } else {
          newHolder.internetIcon.setVisibility(View.INVISIBLE);
        }
      }
      if (newHolder.privacyIcon != null)
      {
        if (((AuditItem)this.items.get(position)).usesPrivacy) {
          newHolder.privacyIcon.setVisibility(View.VISIBLE);
        } else {
          newHolder.privacyIcon.setVisibility(View.INVISIBLE);
        }
      }
    }
    // Every row is rebound here because a recycled row still shows the previous item's label, icon
    // and markers. The null checks let the same code serve a layout that lacks one of these views.
    // For example, an item with only usesInternet set ends with the internet marker VISIBLE and
    // the cost and privacy markers INVISIBLE.
    AuditViewHolder holder = (AuditViewHolder)convertView.getTag();
    if (holder.nameView != null) {
      holder.nameView.setText(((AuditItem)this.items.get(position)).label);
    }
    if (holder.iconView != null) {
      // A null icon, which loadTasks stores when the icon lookup fails, clears the background, so
      // no icon from the row's previous item remains.
      holder.iconView.setBackgroundDrawable(((AuditItem)this.items.get(position)).icon);
    }
    // A hidden marker is INVISIBLE, not GONE, so it keeps its space and the markers
    // line up across rows.
    if (holder.costIcon != null)
    {
      if (((AuditItem)this.items.get(position)).costsMoney) {
        holder.costIcon.setVisibility(View.VISIBLE);
      } else {
        holder.costIcon.setVisibility(View.INVISIBLE);
      }
    }
    if (holder.internetIcon != null)
    {
      if (((AuditItem)this.items.get(position)).usesInternet) {
        holder.internetIcon.setVisibility(View.VISIBLE);
      } else {
        holder.internetIcon.setVisibility(View.INVISIBLE);
      }
    }
    if (holder.privacyIcon != null)
    {
      if (((AuditItem)this.items.get(position)).usesPrivacy) {
        holder.privacyIcon.setVisibility(View.VISIBLE);
      } else {
        holder.privacyIcon.setVisibility(View.INVISIBLE);
      }
    }
    return convertView;
  }
}
