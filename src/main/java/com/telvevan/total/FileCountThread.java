package com.telvevan.total;

import android.util.Log;

/**
 * Runs scanSdCard with the dialog's scan type, off the UI thread.
 */
final class FileCountThread extends Thread
{
    FileCountThread(CScanDlg cscandlg) {
        super();
        scanDlg = cscandlg;
    }
    
    @Override
    public final void run()
    {
        Log.v("CScanDlg", "scanFileCntThread::run()");
        scanDlg.scanSdCard(scanDlg.scanType);
    }
    
    final CScanDlg scanDlg;    
}
