/*
 * Runs when clearing is confirmed. It clears the stored scan reports, empties the in-memory list
 * and notifies the adapter, so the list on screen empties at once.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class ReportClearListener implements DialogInterface.OnClickListener
{
    ReportClearListener(CScanReportDlg reportDlg) {
        this.reportDlg = reportDlg;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        reportDlg.clearScanReports();
        reportDlg.reportItems.clear();
        reportDlg.reportAdapter.notifyDataSetChanged();
    }
    
    final CScanReportDlg reportDlg;
}
