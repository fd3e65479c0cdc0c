/*
 * Fills the scan report list. The base adapter inflates each row from the scan report layout once;
 * createHolder finds its views, colours the title and gives it a ReportOpenListener. bindHolder
 * then writes a ScanReportItem's title, time, counters and status into those views, and reportDlg
 * supplies the shared icon bitmap.
 */
package com.telvevan.total;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Adapter for the scan report list. Each ScanReportItem row shows title, time, four counters and
 * status.
 */
final class ScanReportAdapter extends HolderBaseAdapter {
	final CScanReportDlg reportDlg;

	/**
	 * listItems must hold ScanReportItem objects, because bindHolder casts each item and throws
	 * ClassCastException on anything else.
	 */
	public ScanReportAdapter(CScanReportDlg reportDlg, Context context, List listItems) {
		super(context, R.layout.clickablelistitemview_scan_report, listItems);
		this.reportDlg = reportDlg;
	}

	// creates the holder
	@Override
	protected final ViewHolder createHolder(View view) {
		ScanReportViewHolder holder = null;
		
		try
		{
			// capture views
			TextView title = (TextView) view.findViewById(R.id.listitem_text);
			ImageView icon = (ImageView) view.findViewById(R.id.listitem_icon);
			
			TextView tvFileCount=(TextView) view.findViewById(R.id.listitem_text_total);
			TextView tvInfectionFound=(TextView) view.findViewById(R.id.listitem_text_detected);
			TextView tvInfectionRemoved=(TextView) view.findViewById(R.id.listitem_text_removed);
			TextView tvInfectionSkipped=(TextView) view.findViewById(R.id.listitem_text_skipped);
			TextView tvStatus=(TextView) view.findViewById(R.id.listitem_text_status);
			
			TextView tvTime=(TextView) view.findViewById(R.id.listitem_time);
			
			// The argument order must match the ScanReportViewHolder constructor: title, time,
			// icon, the four counters, then status.
			holder = new ScanReportViewHolder(title, tvTime, icon, 
					tvFileCount, tvInfectionFound, tvInfectionRemoved, tvInfectionSkipped,
			    tvStatus);
			
			// ARGB colour with full alpha. Together with the listener below, it marks the title as
			// the clickable part of the row.
			title.setTextColor(0xFF00D7D7);
			// Attached once per holder. The listener reads the bound item at click time, so a
			// reused row opens its current report.
			title.setOnClickListener(new ReportOpenListener(
				    this,
				    holder));
		}
		catch (Exception e)
		{
			e.printStackTrace();
	        Log.v("CScanReportDlg", e.getMessage());
			e.getMessage();
		}

		return holder;
	}

	// binds the given Object to the given ViewHolder
	@Override
	protected final void bindHolder(ViewHolder holder) {
		ScanReportViewHolder lmHolder = (ScanReportViewHolder) holder;
		// This is the item HolderBaseAdapter set just before calling here, so it matches the row's
		// position.
		ScanReportItem item = (ScanReportItem) lmHolder.item;

		lmHolder.iconView.setImageBitmap(reportDlg.iconBitmap);
		// The icon bitmap is set, but the icon is never shown.
		lmHolder.iconView.setVisibility(View.GONE);
		
		lmHolder.titleView.setText(item.title);
		lmHolder.timeView.setText(item.time);

		// Each counter is a label followed by the int, e.g. 120 files gives "Total files scanned :
		// 120".
		lmHolder.totalView.setText("Total files scanned : " + item.totalFiles);
		lmHolder.detectedView.setText("Threat found : " + item.threatsFound);
		lmHolder.removedView.setText("Threat removed: " + item.threatsRemoved);
		lmHolder.skippedView.setText("Threat skipped : " + item.threatsSkipped);
		// statusText is shown as stored, with no label in front, unlike the four counters above.
		lmHolder.statusView.setText(item.statusText);
	}
}
