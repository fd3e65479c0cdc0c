package com.telvevan.total;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.List;

/**
 * Binds ListItemData rows to a layout with a title, subtitle, icon and on/off toggle. Clicks on
 * the icon and the toggle are handled per row.
 */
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
		ImageView imageview;
		ToggleButton togglebutton;
		TextView textview1;
		TextView textview2;
		ListItemHolder listitemholder;
		imageview = null;
		togglebutton = null;
		listitemholder = null;
		try
		{
			textview1 = (TextView)view.findViewById(R.id.listitem_text);
			textview2 = (TextView)view.findViewById(R.id.listsubitem_text);
			imageview = (ImageView)view.findViewById(R.id.listitem_icon);
			togglebutton = (ToggleButton)view.findViewById(R.id.onoff);

			// One holder per row view keeps the four lookups, so binding does not repeat
			// findViewById.
			listitemholder = new ListItemHolder(textview1, textview2, imageview, togglebutton);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			Log.v("CAntiTheftLogin", exception.getMessage());
			exception.getMessage();
		}

		// Listeners are attached once per holder and read the holder's current item at click time,
		// so recycled rows need no new listeners.
		imageview.setOnClickListener(new ImageToggleListener(this, listitemholder));
		togglebutton.setOnClickListener(new ToggleStateListener(this, listitemholder));
		return listitemholder;
	}

	@Override
	protected final void bindHolder(ViewHolder viewholder)
	{
		ListItemHolder listitemholder = (ListItemHolder)viewholder;
		ListItemData listitemdata = (ListItemData)listitemholder.item;
		ImageView imageview = listitemholder.iconView;
		Bitmap bitmap;
		// iconOn chooses between the two bitmaps held by the settings screen.
		if (listitemdata.iconOn)
			bitmap = settings.icon1;
		else
			bitmap = settings.icon2;
		imageview.setImageBitmap(bitmap);
		listitemholder.titleView.setText(listitemdata.title);
		listitemholder.subtitleView.setText(listitemdata.subtitle);
		// Checked state and visibility always come from the data, so a recycled row does not keep
		// the previous row's toggle.
		listitemholder.toggleView.setChecked(listitemdata.checked);
		listitemholder.toggleView.setVisibility(listitemdata.visibility);
	}

}
