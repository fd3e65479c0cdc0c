package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Holds a row's views. The constructor order is title, subtitle, icon, toggle.
 */
final class ListItemHolder extends ViewHolder
{
	ImageView iconView;
	TextView subtitleView;
	TextView titleView;
	ToggleButton toggleView;

	public ListItemHolder(TextView textview, TextView textview1, ImageView imageview, ToggleButton togglebutton)
	{
		titleView = textview;
		subtitleView = textview1;
		iconView = imageview;
		toggleView = togglebutton;
	}
}
