package com.telvevan.total;

import android.content.DialogInterface;

final class ReportClearCancelListener implements DialogInterface.OnClickListener
{
    ReportClearCancelListener(CScanReportDlg cscanreportdlg) {
        reportDlg = cscanreportdlg;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int id)
    {
        // Only cancels the dialog. Reports are left untouched.
        dialog.cancel();
    }
    
    final CScanReportDlg reportDlg;   
}
