/*
 * Button handler for a CScanReportDlg dialog. It calls cancel rather than dismiss, so any cancel
 * listener set on the dialog also runs.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class ReportClearCancelListener implements DialogInterface.OnClickListener
{
    ReportClearCancelListener(CScanReportDlg reportDlg) {
        this.reportDlg = reportDlg;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        // Only cancels the dialog. Reports are left untouched.
        dialog.cancel();
    }
    
    final CScanReportDlg reportDlg;   
}
