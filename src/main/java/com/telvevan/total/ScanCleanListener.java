/*
 * When the clean button is pressed, starts the clean screen with the dialog's infected packages
 * list under malpack and requests a result with code 1. A failure to start is only logged.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class ScanCleanListener implements View.OnClickListener
{
    ScanCleanListener(CScanDlg scanDlg) {
        this.scanDlg = scanDlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CScanDlg", "OnClean()");
        
        try
        {
            Intent intent = new Intent(scanDlg.getApplicationContext(), com.telvevan.total.CCleanDlg.class);
            intent.putStringArrayListExtra("malpack", scanDlg.infectedPackages);
            // ScanHandler makes this button visible only when that list is non-empty at the end of
            // the scan.
            scanDlg.startActivityForResult(intent, 1);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v("CScanDlg", e.getMessage());
        }
    }
    
    final CScanDlg scanDlg;   
}
