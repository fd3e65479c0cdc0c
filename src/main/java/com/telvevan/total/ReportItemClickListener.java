/*
 * Item click listener for the real-time report list that ignores every tap.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class ReportItemClickListener implements AdapterView.OnItemClickListener{
	final CRealTimeProReportDlg dialog;
	ReportItemClickListener(final CRealTimeProReportDlg dialog){
		this.dialog=dialog;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
