/*
 * Holds the title, summary, icon and toggle of one row; the constructor takes a delete image as
 * well but keeps no field for it.
 */
package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * Caches the views of one clean dialog row.
 */
class CleanViewHolder extends ViewHolder
{
	TextView title;
	TextView summary;
	ImageView icon;
	ToggleButton toggle;

	CleanViewHolder(TextView title, TextView summary, ImageView icon, ToggleButton toggle, ImageView deleteImage)
	{
		this.title = title;
		this.summary = summary;
		this.icon = icon;
		this.toggle = toggle;
	}
}
