/*
 * Runs the scan on a background thread after a one-second pause. Unless the scan was stopped, it
 * then posts a last progress update and the completion message to the UI handler.
 */
package com.telvevan.total;

import android.os.Message;
import android.util.Log;

final class ScanThread extends Thread {
    final CScanDlg scanDlg;

    ScanThread(CScanDlg scanDlg) {
        super();
        this.scanDlg = scanDlg;
    }

    @Override
    public final void run() {
        Log.v("CScanDlg", "scanThread::run()");
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        scanDlg.startScan(scanDlg.scanType);
        if (!scanDlg.stopped)
        {
            // Message 1 with an empty object sets the file label to "File : " and refreshes the
            // counts; message 2 then marks the scan complete.
            scanDlg.uiHandler.sendMessage(Message.obtain(scanDlg.uiHandler, 1, ""));
            scanDlg.uiHandler.sendMessage(Message.obtain(scanDlg.uiHandler, 2));
        }
    }
}
