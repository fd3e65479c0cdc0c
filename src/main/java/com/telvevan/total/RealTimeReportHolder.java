/*
 * Extends ViewHolder, so the same object also carries the row's bound item. The five view
 * references are set once in the constructor and reused each time the row is recycled.
 */
package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one real-time protection report row.
 */
final class RealTimeReportHolder extends ViewHolder
{
	TextView timeView;
	ImageView iconView;
	TextView detectedView;
	TextView locationView;
	TextView actionView;

	RealTimeReportHolder(TextView timeView, ImageView iconView, TextView detectedView, TextView locationView, TextView actionView)
	{
		this.timeView = timeView;
		this.iconView = iconView;
		this.detectedView = detectedView;
		this.locationView = locationView;
		this.actionView = actionView;
	}
}
