package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds a black list row's views. The icon acts as the remove button.
 */
final class BlackListViewHolder extends ViewHolder
{
	TextView title;
	TextView summary;
	ImageView icon;
	
	public BlackListViewHolder(TextView title, TextView summary,
			ImageView icon)
	{
		super();
		this.title = title;
		this.summary = summary;
		this.icon = icon;
	}
}
