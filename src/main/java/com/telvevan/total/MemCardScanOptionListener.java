/*
 * Starts the scan screen with scanType 2 when the memory-card option is clicked, and asks for a
 * result with request code 0. A failure to start is logged and the click is dropped.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class MemCardScanOptionListener implements View.OnClickListener
{
    MemCardScanOptionListener(CScanOptionsDlg scanOptionsDlg) {
        this.scanOptionsDlg = scanOptionsDlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CScanOptionsDlg", "Intent() CScanDlg.class:MemCard");
        
        try
        {
            Intent intent = new Intent(scanOptionsDlg.getApplicationContext(), com.telvevan.total.CScanDlg.class);
            // The same key carries 1 from FullScanOptionListener; 2 here marks the memory-card
            // scan.
            intent.putExtra("scanType", 2);
            scanOptionsDlg.startActivityForResult(intent, 0);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v("CScanOptionsDlg", e.getMessage());
        }
    }
    
    final CScanOptionsDlg scanOptionsDlg;
}
