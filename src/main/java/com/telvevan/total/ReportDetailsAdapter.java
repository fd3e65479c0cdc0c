/*
 * Builds the rows of the scan report details list. Each DetailRow shows one of three layouts
 * chosen by its kind: a header with the report name and status, a statistics block with counts, or
 * one detection with its name, path and action. createHolder looks up all fifteen views of the row
 * layout once. bindHolder first hides the shared views, then shows only those that the row's kind
 * needs and fills them in.
 */
package com.telvevan.total;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

final class ReportDetailsAdapter extends HolderBaseAdapter {
	final CScanReportDetailsDlg reportDetailsDlg;

	public ReportDetailsAdapter(CScanReportDetailsDlg reportDetailsDlg,
			Context context, List listItems) {
		// The layout must hold every id that createHolder looks up, because one holder type serves
		// all three row kinds.
		super(context, R.layout.clickablelistitemview_scan_report_details, listItems);
		this.reportDetailsDlg = reportDetailsDlg;
	}

	// creates the holder
	@Override
	protected final ViewHolder createHolder(View view) {
		// If a lookup or the constructor throws, the error is printed and logged, and null is
		// returned as the holder.
		ReportDetailsViewHolder holder = null;
		
		try
		{
			// capture views
			TextView title = (TextView) view.findViewById(R.id.listitem_title);
			TextView subTitle = (TextView) view.findViewById(R.id.listitem_subtitle);
			TextView generalText = (TextView) view.findViewById(R.id.listitem_text);
			ImageView icon = (ImageView) view.findViewById(R.id.listitem_icon);
			
			TextView tvFileCount=(TextView) view.findViewById(R.id.listitem_text_total);
			TextView tvInfectionFound=(TextView) view.findViewById(R.id.listitem_text_detected);
			TextView tvInfectionRemoved=(TextView) view.findViewById(R.id.listitem_text_removed);
			TextView tvInfectionSkipped=(TextView) view.findViewById(R.id.listitem_text_skipped);
			TextView tvStatus=(TextView) view.findViewById(R.id.listitem_text_status);
			
			TextView tvMalDetected=(TextView) view.findViewById(R.id.listitem_detected);
	        TextView tvPath=(TextView) view.findViewById(R.id.listitem_path);
	        TextView tvAction=(TextView) view.findViewById(R.id.listitem_action);
	
	        TextView tvDetectedLabel=(TextView) view.findViewById(R.id.list_label_detected);
            TextView tvPathLabel=(TextView) view.findViewById(R.id.list_label_path);
            TextView tvActionLabel=(TextView) view.findViewById(R.id.list_label_actiontaken);
			
			holder = new ReportDetailsViewHolder(title, subTitle,
					generalText, icon,
					tvFileCount, tvInfectionFound, tvInfectionRemoved, tvInfectionSkipped,
					tvStatus,
					tvMalDetected, tvPath, tvAction,
                    tvDetectedLabel, tvPathLabel, tvActionLabel);
		}
		catch (Exception e)
		{
			e.printStackTrace();
	        Log.v("CScanReportDetailsDlg", e.getMessage());
			e.getMessage();
		}

		return holder;
	}

	// binds the given Object to the given ViewHolder
	@Override
	protected final void bindHolder(ViewHolder holder) {
		ReportDetailsViewHolder lmHolder = (ReportDetailsViewHolder) holder;
		DetailRow item = (DetailRow) lmHolder.item;

		// The icon and the general text are set but then hidden for every kind; no branch below
		// shows them again.
		lmHolder.iconView.setImageBitmap(reportDetailsDlg.iconBitmap);
		lmHolder.iconView.setVisibility(View.GONE);
		
		lmHolder.textView.setText(item.title);
		lmHolder.textView.setVisibility(View.GONE);

		// These five start hidden so that a view recycled from another kind does not keep showing
		// old counts. Each kind branch shows again only what it needs.
		lmHolder.totalView.setVisibility(View.GONE);
		lmHolder.detectedView.setVisibility(View.GONE);
		lmHolder.removedView.setVisibility(View.GONE);
		lmHolder.skippedView.setVisibility(View.GONE);
		lmHolder.statusView.setVisibility(View.GONE);
		
		// Kind 0 is the header: the subtitle reads "Report for : " plus the title, and the status
		// line shows item.status. For example, a title of Full gives "Report for : Full".
		if (item.kind == 0) {
		    // titleView is hidden in every branch, so item.title reaches the screen only through
		    // the kind 0 subtitle.
		    lmHolder.titleView.setVisibility(View.GONE);
            lmHolder.subtitleView.setVisibility(View.VISIBLE);
		    
            lmHolder.detectedValueView.setVisibility(View.GONE);
            lmHolder.pathValueView.setVisibility(View.GONE);
            lmHolder.actionValueView.setVisibility(View.GONE);
            lmHolder.detectedLabel.setVisibility(View.GONE);
            lmHolder.pathLabel.setVisibility(View.GONE);
            lmHolder.actionLabel.setVisibility(View.GONE);
            lmHolder.statusView.setVisibility(View.VISIBLE);
            
			lmHolder.subtitleView.setText("Report for : " + item.title);
            lmHolder.statusView.setText(item.status);
		} else if (item.kind == 1) {
		       lmHolder.titleView.setVisibility(View.GONE);
	            lmHolder.subtitleView.setVisibility(View.VISIBLE);
	            lmHolder.subtitleView.setText("Scan statistcs");
	            
	            lmHolder.textView.setVisibility(View.GONE);
	            lmHolder.totalView.setVisibility(View.VISIBLE);
	            lmHolder.detectedView.setVisibility(View.VISIBLE);
	            lmHolder.removedView.setVisibility(View.VISIBLE);
	            lmHolder.skippedView.setVisibility(View.VISIBLE);
	            lmHolder.statusView.setVisibility(View.VISIBLE);
            
	            lmHolder.detectedValueView.setVisibility(View.GONE);
	            lmHolder.pathValueView.setVisibility(View.GONE);
	            lmHolder.actionValueView.setVisibility(View.GONE);
	            lmHolder.detectedLabel.setVisibility(View.GONE);
	            lmHolder.pathLabel.setVisibility(View.GONE);
	            lmHolder.actionLabel.setVisibility(View.GONE);
	            
	            lmHolder.totalView.setText("Total files scanned : " + item.totalFiles);
	            lmHolder.detectedView.setText("Threat found: " + item.threatsFound);
	            lmHolder.removedView.setText("Threat removed: " + item.threatsRemoved);
	            lmHolder.skippedView.setText("Threat skipped: " + item.threatsSkipped);
	            lmHolder.statusView.setText(item.status);
		} else {
	          lmHolder.titleView.setVisibility(View.GONE);
	          lmHolder.subtitleView.setVisibility(View.GONE);
	          lmHolder.detectedValueView.setVisibility(View.VISIBLE);
	          lmHolder.pathValueView.setVisibility(View.VISIBLE);
	          lmHolder.actionValueView.setVisibility(View.VISIBLE);
	          lmHolder.detectedLabel.setVisibility(View.VISIBLE);
	          lmHolder.pathLabel.setVisibility(View.VISIBLE);
	          lmHolder.actionLabel.setVisibility(View.VISIBLE);
	          
	          lmHolder.detectedValueView.setText(item.detectedName);
	          lmHolder.pathValueView.setText(item.path);
	          lmHolder.actionValueView.setText(item.action);
		}
	}
}
