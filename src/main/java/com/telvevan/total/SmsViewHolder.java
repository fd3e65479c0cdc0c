/*
 * Keeps the four views of one blocked-SMS row, found once in createHolder, so binding and click
 * handlers reach them without new lookups; the shown item lives in the inherited item field.
 */
package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

final class SmsViewHolder extends ViewHolder {
	TextView nameView;
	TextView subView;
	ImageView iconView;
	ToggleButton toggle;
	
	public SmsViewHolder(TextView nameView, TextView subView,  ImageView iconView, ToggleButton toggle) {
		super();
		this.nameView = nameView;
		this.subView  = subView;
		this.iconView = iconView;
		this.toggle = toggle;
	}
}
