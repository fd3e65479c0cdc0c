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

/**
 * Array adapter over AuditItem rows showing a label, an icon and three permission marker icons.
 */
public final class AuditListAdapter
extends ArrayAdapter
{
  private List items;
  
  public AuditListAdapter(Context paramContext, List paramList)
  {
    super(paramContext, R.layout.nxau_listview_elements, paramList);
    this.items = paramList;
  }
  
  /**
   * Every field of the row is rebound on each call, so a reused row never keeps the previous
   * item's label, icon or markers.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // This holder is used only when a new view is inflated. A reused row takes its holder from the
    // tag.
    AuditViewHolder localAuditViewHolder = new AuditViewHolder(this);
    if (paramView == null)
    {
      LayoutInflater localLayoutInflater = LayoutInflater.from(getContext());
      // With a null parent, the layout_* attributes on the row root are not applied.
      paramView = localLayoutInflater.inflate(R.layout.nxau_listview_elements, null);
      localAuditViewHolder.nameView = ((TextView)paramView.findViewById(R.id.txt_task));
      localAuditViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.icon));
      localAuditViewHolder.costIcon = ((ImageView)paramView.findViewById(R.id.img_cost));
      localAuditViewHolder.internetIcon = ((ImageView)paramView.findViewById(R.id.img_internet));
      localAuditViewHolder.privacyIcon = ((ImageView)paramView.findViewById(R.id.img_privacy));
      paramView.setTag(localAuditViewHolder);
      if (localAuditViewHolder.nameView != null) {
        localAuditViewHolder.nameView.setText(((AuditItem)this.items.get(paramInt)).label);
      }
      if (localAuditViewHolder.iconView != null) {
        localAuditViewHolder.iconView.setBackgroundDrawable(((AuditItem)this.items.get(paramInt)).icon);
      }
      if (localAuditViewHolder.costIcon != null)
      {
        if (((AuditItem)this.items.get(paramInt)).costsMoney) {
          localAuditViewHolder.costIcon.setVisibility(View.VISIBLE);
        } else {
          localAuditViewHolder.costIcon.setVisibility(View.INVISIBLE);
        }
      }
      if (localAuditViewHolder.internetIcon != null)
      {
        if (((AuditItem)this.items.get(paramInt)).usesInternet) {
          localAuditViewHolder.internetIcon.setVisibility(View.VISIBLE);
        } else {
          localAuditViewHolder.internetIcon.setVisibility(View.INVISIBLE);
        }
      }
      if (localAuditViewHolder.privacyIcon != null)
      {
        if (((AuditItem)this.items.get(paramInt)).usesPrivacy) {
          localAuditViewHolder.privacyIcon.setVisibility(View.VISIBLE);
        } else {
          localAuditViewHolder.privacyIcon.setVisibility(View.INVISIBLE);
        }
      }
    }
    // Runs for both new and reused rows. The binding above for new rows is repeated here.
    AuditViewHolder localHolder = (AuditViewHolder)paramView.getTag();
    if (localHolder.nameView != null) {
      localHolder.nameView.setText(((AuditItem)this.items.get(paramInt)).label);
    }
    if (localHolder.iconView != null) {
      localHolder.iconView.setBackgroundDrawable(((AuditItem)this.items.get(paramInt)).icon);
    }
    // A hidden marker is INVISIBLE, not GONE, so it keeps its space and the markers
    // line up across rows.
    if (localHolder.costIcon != null)
    {
      if (((AuditItem)this.items.get(paramInt)).costsMoney) {
        localHolder.costIcon.setVisibility(View.VISIBLE);
      } else {
        localHolder.costIcon.setVisibility(View.INVISIBLE);
      }
    }
    if (localHolder.internetIcon != null)
    {
      if (((AuditItem)this.items.get(paramInt)).usesInternet) {
        localHolder.internetIcon.setVisibility(View.VISIBLE);
      } else {
        localHolder.internetIcon.setVisibility(View.INVISIBLE);
      }
    }
    if (localHolder.privacyIcon != null)
    {
      if (((AuditItem)this.items.get(paramInt)).usesPrivacy) {
        localHolder.privacyIcon.setVisibility(View.VISIBLE);
      } else {
        localHolder.privacyIcon.setVisibility(View.INVISIBLE);
      }
    }
    return paramView;
  }
}
