/*
 * Made once per row by ScanReportAdapter.createHolder and kept as the row's tag. Because it
 * extends ViewHolder, item holds the last bound ScanReportItem, and the eight views are reused on
 * every rebind.
 */
package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the views of one scan report row.
 */
final class ScanReportViewHolder extends ViewHolder
{
	TextView titleView;
	TextView timeView;
	ImageView iconView;
	TextView totalView;
	TextView detectedView;
	TextView removedView;
	TextView skippedView;
	TextView statusView;

	ScanReportViewHolder(TextView titleView, TextView timeView, ImageView iconView, TextView totalView, TextView detectedView, TextView removedView, TextView skippedView, TextView statusView)
	{
		this.titleView = titleView;
		this.timeView = timeView;
		this.iconView = iconView;
		this.totalView = totalView;
		this.detectedView = detectedView;
		this.removedView = removedView;
		this.skippedView = skippedView;
		this.statusView = statusView;
	}
}
