/*
 * Supplies rows for the report menu list, creating a holder from each row's label and icon views
 * and filling it from the holder's ReportMenuItem.
 */
package com.telvevan.total;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * Binds ReportMenuItem rows; only the text is shown, and the code is not read here.
 */
final class ReportListAdapter extends HolderBaseAdapter {
	final CReportDlg dialog;
	
	public ReportListAdapter(final CReportDlg dialog,final Context context, final List<?> objects) {
		super(context, R.layout.clickablelistitemview_report, objects);		
		this.dialog = dialog;
	}

	
	@Override
	protected final ViewHolder createHolder(View row) {		
		// Stays null when a lookup throws, and the base adapter receives that null.
		ReportMenuViewHolder holder = null;
		try {
			TextView labelView = (TextView) row.findViewById(R.id.listitem_text);
			ImageView iconView = (ImageView) row.findViewById(R.id.listitem_icon);
			holder = new ReportMenuViewHolder(labelView,iconView);
			
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("CReportDlg",e.getMessage());
			e.getMessage();
		}
		return holder;
	}

	@Override
	protected final void bindHolder(ViewHolder viewHolder) {
		
			ReportMenuViewHolder holder = (ReportMenuViewHolder) viewHolder;		
			// The item must be a ReportMenuItem, or the cast throws.
			ReportMenuItem item = (ReportMenuItem) holder.item;
			holder.icon.setImageBitmap(dialog.icon);
			// The shared icon is assigned and then hidden, so each row shows only its label.
			holder.icon.setVisibility(View.GONE);
			holder.label.setText(item.text);
	}
}
