/*
 * Supplies rows for the real-time protection report list, with the base adapter calling
 * createHolder once per new row and bindHolder to fill it from the holder's current item. Each row
 * shows the time and three labelled texts: detected, location and action taken.
 */
package com.telvevan.total;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds RealTimeReportItem rows of the real-time scan report through the holder pattern.
 */
final class RealTimeReportAdapter extends HolderBaseAdapter {
	/**
	 * Source of the shared icon bitmap bound into every row.
	 */
	final CRealTimeProReportDlg dialog;
	public RealTimeReportAdapter(final CRealTimeProReportDlg dialog,final Context context, final List<?> objects) {
		super(context, R.layout.clickablelistitemview_realtime_scan_report, objects);		
		this.dialog=dialog;
	}

	
	@Override
	protected final ViewHolder createHolder(View row) {		
		// Stays null when any lookup throws, so the base adapter gets a null holder for that row.
		RealTimeReportHolder holder = null;
		try {
			ImageView iconView = (ImageView) row.findViewById(R.id.listitem_icon);
			TextView timeView = (TextView) row.findViewById(R.id.listitem_time);
			TextView detectedView=(TextView)row.findViewById(R.id.listitem_text_detected);
			TextView locationView=(TextView)row.findViewById(R.id.listitem_text_location);
			TextView actionView=(TextView)row.findViewById(R.id.listitem_text_actiontaken);

			holder = new RealTimeReportHolder(timeView,iconView,detectedView,locationView,actionView);
			// The time text gets a fixed, fully opaque colour once, when the holder is created,
			// not on each bind.
			timeView.setTextColor(0xFF00D7D7);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("CRealTimeProReportDlg",e.getMessage());
			e.getMessage();
		}
		return holder;
	}

	@Override
	protected final void bindHolder(ViewHolder viewHolder) {
		
			RealTimeReportHolder holder = (RealTimeReportHolder) viewHolder;		
			// The holder's item must be a RealTimeReportItem, or the cast throws.
			RealTimeReportItem item = (RealTimeReportItem) holder.item;
			holder.iconView.setImageBitmap(dialog.bitmap);
			// The icon is assigned and then hidden, so rows show text only.
			holder.iconView.setVisibility(View.GONE);
			holder.timeView.setText(item.time);
			// Each value gets a fixed label, for example "Detected : " followed by item.detected.
			holder.detectedView.setText("Detected : "+item.detected);
			holder.locationView.setText("Location : "+item.location);
			holder.actionView.setText("Action Taken : "+item.actionTaken);
	}
}
