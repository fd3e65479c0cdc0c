/*
 * Opens the report details screen for the scan just run, passing the dialog's scanId under scanID,
 * the same key ReportOpenListener uses. A failure to start is only logged.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class ScanReportListener implements View.OnClickListener
{
    ScanReportListener(CScanDlg scanDlg) {
        this.scanDlg = scanDlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CScanDlg", "Intent() CScanReportDetailsDlg.class");
        
        try
        {
            Intent reportDlgDetailsInt = new Intent(scanDlg.getApplicationContext(), com.telvevan.total.CScanReportDetailsDlg.class); 
            reportDlgDetailsInt.putExtra("scanID", scanDlg.scanId);
            // ScanHandler shows this button after a scan that found no infected packages.
            scanDlg.startActivity(reportDlgDetailsInt);             
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v("CScanDlg", e.getMessage());
        }
    }
    
    final CScanDlg scanDlg;   
}
