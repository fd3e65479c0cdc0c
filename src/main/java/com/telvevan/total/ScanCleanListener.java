package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

/**
 * Opens CCleanDlg with the infected package names under "malpack". Request code 1 routes the
 * result back to the scan dialog.
 */
final class ScanCleanListener implements View.OnClickListener
{
    ScanCleanListener(CScanDlg cscandlg) {
        scanDlg = cscandlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CScanDlg", "OnClean()");
        
        try
        {
            Intent cleandlgint = new Intent(scanDlg.getApplicationContext(), com.telvevan.total.CCleanDlg.class);
            cleandlgint.putStringArrayListExtra("malpack", scanDlg.infectedPackages);
            scanDlg.startActivityForResult(cleandlgint, 1);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v("CScanDlg", e.getMessage());
        }
    }
    
    final CScanDlg scanDlg;   
}
