/*
 * Starts the scan screen with scanType 1 when the full-scan option is clicked, and asks for a
 * result with request code 0. A failure to start is logged and the click is dropped.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FullScanOptionListener implements View.OnClickListener
{
    FullScanOptionListener(CScanOptionsDlg scanOptionsDlg) {
        this.scanOptionsDlg = scanOptionsDlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CScanOptionsDlg", "Intent() CScanDlg.class:Full");
        
        try
        {
            Intent intent = new Intent(scanOptionsDlg.getApplicationContext(), com.telvevan.total.CScanDlg.class); 
            // MemCardScanOptionListener sends 2 under the same key, so 1 here selects the full
            // scan.
            intent.putExtra("scanType", 1);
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
