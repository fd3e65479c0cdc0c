/*
 * Receives clicks on rows of the scan report list and takes no action; opening a report goes
 * through ReportOpenListener on the row title.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class ReportListItemListener implements AdapterView.OnItemClickListener
{
    ReportListItemListener(CScanReportDlg reportDlg) {
        this.reportDlg = reportDlg;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
    }
    
    final CScanReportDlg reportDlg;
}
