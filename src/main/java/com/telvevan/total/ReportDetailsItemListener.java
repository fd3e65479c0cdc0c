/*
 * Receives clicks on rows of the report details list and takes no action on them, so a row click
 * has no effect.
 */
package com.telvevan.total;

import android.view.View;
import android.widget.AdapterView;

final class ReportDetailsItemListener implements AdapterView.OnItemClickListener
{
    ReportDetailsItemListener(CScanReportDetailsDlg reportDetailsDlg) {
        this.reportDetailsDlg = reportDetailsDlg;
    }
    
    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
    }
    
    final CScanReportDetailsDlg reportDetailsDlg;    
}
