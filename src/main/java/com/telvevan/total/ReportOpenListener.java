/*
 * Opens the details screen for one scan report when a row's title is clicked, passing the row
 * item's scanId under the scanID extra.
 */
package com.telvevan.total;

import android.content.Intent;
import android.view.View;

final class ReportOpenListener extends HolderClickListener {
    ReportOpenListener(ScanReportAdapter adpt, ViewHolder holder) {
		super(holder);
		adapter=adpt;
	}

	// when the report title is clicked, open its details
	@Override
	public final void onHolderClick(View view, ViewHolder holder) 
	{
		ScanReportViewHolder sHolder = (ScanReportViewHolder)holder;
		ScanReportItem item = (ScanReportItem)sHolder.item;
		
        Intent reportDlgDetailsInt = new Intent(adapter.reportDlg.getApplicationContext(), com.telvevan.total.CScanReportDetailsDlg.class);
        // The details screen is started from the report dialog held by the adapter, and no result
        // is requested.
        reportDlgDetailsInt.putExtra("scanID", item.scanId);
        adapter.reportDlg.startActivity(reportDlgDetailsInt);
	}

	final ScanReportAdapter adapter;
    
}
