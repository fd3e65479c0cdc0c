package com.telvevan.total;

import android.util.Log;

/**
 * Runs countSdCardFiles with the dialog's scan type, off the UI thread.
 */
final class FileCountThread extends Thread
{
    FileCountThread(CScanDlg scanDlg) {
        super();
        this.scanDlg = scanDlg;
    }
    
    @Override
    public final void run()
    {
        Log.v("CScanDlg", "scanFileCntThread::run()");
        scanDlg.countSdCardFiles(scanDlg.scanType);
    }
    
    final CScanDlg scanDlg;    
}
