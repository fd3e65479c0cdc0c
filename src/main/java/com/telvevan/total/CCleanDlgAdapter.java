/*
 * Feeds CleanItem rows to the CCleanDlg list. createHolder finds a row's five views, colours the
 * title red and gives four of those views (delete image, icon, title, toggle) click listeners that
 * share the row's holder. bindHolder fills the views from the holder's item, and owner supplies
 * the icon bitmap. The listeners reach back through this adapter to its owner, for example when
 * the title listener calls uninstallApp.
 */
package com.telvevan.total;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

final class CCleanDlgAdapter extends HolderBaseAdapter
{
	final CCleanDlg owner;
	
	public CCleanDlgAdapter(CCleanDlg owner, Context context, List objects)
	{
		super(context, R.layout.clickablelistitemview_clean, objects);
		this.owner = owner;
	}

	@Override
	protected final ViewHolder createHolder(View v)
	{
		TextView titleView = null;
		TextView summaryView = null;
		ImageView iconView = null;
		ToggleButton toggle = null;
		ImageView image = null;
		CleanViewHolder holder = null;
		try
		{
			titleView = (TextView)v.findViewById(R.id.listitem_text);
			summaryView = (TextView)v.findViewById(R.id.listsubitem_text);
			iconView = (ImageView)v.findViewById(R.id.listitem_icon);
			toggle = (ToggleButton)v.findViewById(R.id.onoff);
			image = (ImageView)v.findViewById(R.id.imageViewDelete);
			// All four listeners below get this one holder, so each acts on whatever item the
			// holder is bound to when clicked.
			holder = new CleanViewHolder(titleView, summaryView, iconView, toggle, image);
			titleView.setTextColor(Color.RED);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CCleanDlg", e.getMessage());
			e.getMessage();
		}
		image.setOnClickListener(new CleanDeleteClickListener(this, holder));
		iconView.setOnClickListener(new CleanIconClickListener(this, holder));
		titleView.setOnClickListener(new CleanTitleClickListener(this, holder));
		toggle.setOnClickListener(new CleanToggleClickListener(this, holder));
		return holder;
	}

	@Override
	protected final void bindHolder(ViewHolder holder)
	{
		CleanViewHolder viewHolder = (CleanViewHolder)holder; 
		CleanItem item = (CleanItem)viewHolder.item;
		ImageView iconView = viewHolder.icon;
		boolean checked = item.checked;
		// Every row gets the same owner bitmap, whatever its checked state.
		iconView.setImageBitmap(owner.iconBitmap);
		viewHolder.title.setText(item.title);
		viewHolder.summary.setText(item.summary);
		// The toggle shows enabled, not checked. CleanItem starts visibility at View.GONE, so the
		// toggle stays hidden unless that field is changed.
		viewHolder.toggle.setChecked(item.enabled);
		viewHolder.toggle.setVisibility(item.visibility);
	}
}
