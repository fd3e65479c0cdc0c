/*
 * Holds the views a scan report details row can use: title, subtitle and text, the icon, the four
 * counters and status, and a label and value pair each for detected name, path and action. One
 * holder type serves every row kind, so a recycled row keeps what its last bind put in any view
 * the next bind does not set.
 */
package com.telvevan.total;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the fifteen views of one scan report details row.
 */
final class ReportDetailsViewHolder extends ViewHolder
{
	TextView titleView;
	TextView subtitleView;
	TextView textView;
	ImageView iconView;
	TextView totalView;
	TextView detectedView;
	TextView removedView;
	TextView skippedView;
	TextView statusView;
	TextView detectedValueView;
	TextView pathValueView;
	TextView actionValueView;
	TextView detectedLabel;
	TextView pathLabel;
	TextView actionLabel;

	ReportDetailsViewHolder(TextView titleView, TextView subtitleView, TextView textView, ImageView iconView,
			TextView totalView, TextView detectedView, TextView removedView, TextView skippedView, TextView statusView,
			TextView detectedValueView, TextView pathValueView, TextView actionValueView,
			TextView detectedLabel, TextView pathLabel, TextView actionLabel)
	{
		this.titleView = titleView;
		this.subtitleView = subtitleView;
		this.textView = textView;
		this.iconView = iconView;
		this.totalView = totalView;
		this.detectedView = detectedView;
		this.removedView = removedView;
		this.skippedView = skippedView;
		this.statusView = statusView;
		this.detectedValueView = detectedValueView;
		this.pathValueView = pathValueView;
		this.actionValueView = actionValueView;
		this.detectedLabel = detectedLabel;
		this.pathLabel = pathLabel;
		this.actionLabel = actionLabel;
	}
}
