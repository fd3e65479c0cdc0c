/*
 * Keeps the title, subtitle, icon and toggle views of one settings row, so binding and the
 * listeners need no view lookups.
 */
package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

final class SettingsViewHolder extends ViewHolder {

	public SettingsViewHolder(TextView tvTitle, TextView tvSubTitle, ImageView iconBlocked, ToggleButton toggle) {
		title = tvTitle;
		subtitle=tvSubTitle;
		icon = iconBlocked;
		this.toggle = toggle;
	}

	TextView title;
	TextView subtitle;
	ImageView icon;
	ToggleButton toggle;
}
