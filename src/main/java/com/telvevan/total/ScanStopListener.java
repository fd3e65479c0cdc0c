/*
 * Stops a running scan from the user's side. It sets the stopped flag, records the interrupt
 * message and puts the screen into an interrupted state with a full progress bar.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class ScanStopListener implements View.OnClickListener
{
    ScanStopListener(CScanDlg scanDlg) {
        this.scanDlg = scanDlg;
    }
    
    @Override
    public final void onClick(View v)
    {
        Log.v("CScanDlg", "OnStop()");
        
        try
        {
            // ScanThread reads stopped after startScan returns, and when it is set the completion
            // messages are not sent.
            scanDlg.stopped = true;
            scanDlg.completionMessage = "scan interrupted by user";
            scanDlg.scanning = false;
            scanDlg.statusLabel.setText("");
            scanDlg.fileLabel.setText("Scanning Interrupted.");
            scanDlg.stopButton.setVisibility(View.INVISIBLE);
            scanDlg.scanProgress.setMax(1);
            scanDlg.scanProgress.setProgress(1);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            Log.v("CScanDlg", e.getMessage());
        }
    }
    
    final CScanDlg scanDlg;   
}
