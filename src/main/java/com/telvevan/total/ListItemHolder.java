/*
 * Caches the four views of one settings row, looked up once in ToggleListAdapter.createHolder, so
 * that binding and the click listeners can update them without finding them again.
 */
package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

final class ListItemHolder extends ViewHolder
{
	ImageView iconView;
	TextView subtitleView;
	TextView titleView;
	ToggleButton toggleView;

	public ListItemHolder(TextView titleView, TextView subtitleView, ImageView iconView, ToggleButton toggleView)
	{
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.iconView = iconView;
		this.toggleView = toggleView;
	}
}
