/*
 * Extends ViewHolder, so it also carries the row's bound item alongside the two cached views.
 */
package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the label and icon views of one report row.
 */
final class ReportMenuViewHolder extends ViewHolder{
	TextView label;
	ImageView icon;
	public ReportMenuViewHolder(final TextView label,final ImageView icon){
		this.label=label;
		this.icon=icon;
	}
	}
