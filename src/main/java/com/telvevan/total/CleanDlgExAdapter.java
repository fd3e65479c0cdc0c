/*
 * Feeds CleanDlgExItem rows to the CCleanDlgEx list. Rows have a title, a summary and a path.
 * createHolder finds a row's five views, colours the title red and gives four of those views
 * (delete image, icon, title, toggle) listeners that share the row's holder. bindHolder fills the
 * views from the holder's item. The title listener records the item's title and path on owner
 * before calling its uninstallApp.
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

final class CleanDlgExAdapter extends HolderBaseAdapter
{
	final CCleanDlgEx owner;
	
	public CleanDlgExAdapter(CCleanDlgEx owner, Context context, List objects)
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
		CleanDlgExViewHolder holder = null;
		try
		{
			titleView = (TextView)v.findViewById(R.id.listitem_text);
			summaryView = (TextView)v.findViewById(R.id.listsubitem_text);
			iconView = (ImageView)v.findViewById(R.id.listitem_icon);
			toggle = (ToggleButton)v.findViewById(R.id.onoff);
			image = (ImageView)v.findViewById(R.id.imageViewDelete);
			// The holder is shared by the four listeners attached below, so each acts on the item
			// bound at click time.
			holder = new CleanDlgExViewHolder(titleView, summaryView, iconView, toggle, image);
			titleView.setTextColor(Color.RED);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CCleanDlg", e.getMessage());
			e.getMessage();
		}
		image.setOnClickListener(new CleanDlgExDeleteClickListener(this, holder));
		iconView.setOnClickListener(new CleanDlgExIconClickListener(this, holder));
		titleView.setOnClickListener(new CleanDlgExTitleClickListener(this, holder));
		toggle.setOnClickListener(new CleanDlgExToggleClickListener(this, holder));
		return holder;
	}

	@Override
	protected final void bindHolder(ViewHolder holder)
	{
		CleanDlgExViewHolder viewHolder = (CleanDlgExViewHolder)holder; 
		CleanDlgExItem item = (CleanDlgExItem)viewHolder.item;
		ImageView iconView = viewHolder.icon;
		boolean checked = item.checked;
		// Every row shows the owner's single iconBitmap, whatever its checked state.
		iconView.setImageBitmap(owner.iconBitmap);
		viewHolder.title.setText(item.title);
		viewHolder.summary.setText(item.summary);
		// The toggle shows enabled, not checked. CleanDlgExItem starts visibility at View.GONE, so
		// the toggle stays hidden unless that field is changed.
		viewHolder.toggle.setChecked(item.enabled);
		viewHolder.toggle.setVisibility(item.visibility);
	}
}
