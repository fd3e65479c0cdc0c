/*
 * Adapts a list of ListItemData to rows of the clickablelistitemview_antitheft layout for the
 * anti-theft settings screen. createHolder finds a row's title, subtitle, icon and toggle views
 * and wraps them in a ListItemHolder. It then attaches ImageToggleListener to the icon and
 * ToggleStateListener to the toggle. bindHolder copies an item's icon choice, texts, checked state
 * and visibility into those views.
 */
package com.telvevan.total;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

final class ToggleListAdapter extends HolderBaseAdapter
{
	final CAntiTheftSettings settings;

	public ToggleListAdapter(CAntiTheftSettings settings, Context context, List list)
	{
		super(context, R.layout.clickablelistitemview_antitheft, list);
		this.settings = settings;
	}

	@Override
	protected final ViewHolder createHolder(View view)
	{
		ImageView iconView;
		ToggleButton toggleView;
		TextView titleView;
		TextView subtitleView;
		ListItemHolder holder;
		// Set to null first so that they are definitely assigned when used after the try block.
		iconView = null;
		toggleView = null;
		holder = null;
		try
		{
			titleView = (TextView)view.findViewById(R.id.listitem_text);
			subtitleView = (TextView)view.findViewById(R.id.listsubitem_text);
			iconView = (ImageView)view.findViewById(R.id.listitem_icon);
			toggleView = (ToggleButton)view.findViewById(R.id.onoff);

			holder = new ListItemHolder(titleView, subtitleView, iconView, toggleView);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			Log.v("CAntiTheftLogin", exception.getMessage());
			exception.getMessage();
		}

		// The listeners are given the holder rather than an item, so they act on whatever item the
		// holder carries at click time.
		iconView.setOnClickListener(new ImageToggleListener(this, holder));
		toggleView.setOnClickListener(new ToggleStateListener(this, holder));
		return holder;
	}

	@Override
	protected final void bindHolder(ViewHolder viewHolder)
	{
		ListItemHolder holder = (ListItemHolder)viewHolder;
		ListItemData item = (ListItemData)holder.item;
		ImageView iconView = holder.iconView;
		Bitmap bitmap;
		// When iconOn is true the row shows icon1, otherwise icon2, matching the choice made in
		// ImageToggleListener.
		if (item.iconOn)
			bitmap = settings.icon1;
		else
			bitmap = settings.icon2;
		iconView.setImageBitmap(bitmap);
		holder.titleView.setText(item.title);
		holder.subtitleView.setText(item.subtitle);
		holder.toggleView.setChecked(item.checked);
		// visibility holds a View visibility constant, so a row can hide its toggle.
		holder.toggleView.setVisibility(item.visibility);
	}

}
