package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the label and icon views of one report row.
 */
final class ReportViewHolder extends ViewHolder{
	TextView label;
	ImageView icon;
	public ReportViewHolder(final TextView label,final ImageView icon){
		this.label=label;
		this.icon=icon;
	}
	}
