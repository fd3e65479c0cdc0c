package com.telvevan.total;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Applies scan progress to the dialog on the looper of the thread that created it. what 1 updates
 * progress, 2 marks completion and 4 reports the file total.
 */
final class ScanHandler extends Handler {
    final CScanDlg scanDlg;

    ScanHandler(CScanDlg scanDlg) {
        super();
        this.scanDlg = scanDlg;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch (message.what) {
        case 1:
            if (message.obj != null)
                scanDlg.fileLabel.setText("File : " + message.obj);
            // Until a total is reported, the bar sits at 1 of 100. After a what-4 message it shows
            // scannedFileCount against totalFileCount.
            if (!scanDlg.totalReported) {
                scanDlg.scanProgress.setMax(100);
                scanDlg.scanProgress.setProgress(1);
            } else {
                scanDlg.scanProgress.setProgress(scanDlg.scannedFileCount);
            }
            scanDlg.filesScannedLabel.setText("Total files scanned : " + scanDlg.filesChecked);
            scanDlg.infectionFoundLabel.setText("Threat found : " + scanDlg.infectedCount);
            scanDlg.infectionRemovedLabel.setText("Threat removed : " + scanDlg.removedCount);
            break;

        case 2:
            scanDlg.statusLabel.setText("");
            scanDlg.fileLabel.setText("Scanning completed.");
            scanDlg.stopButton.setVisibility(View.GONE);
            // If infected packages remain, the clean button and skipped count are shown. Otherwise
            // the report button is shown.
            if (!scanDlg.infectedPackages.isEmpty()) {
                scanDlg.cleanButton.setVisibility(View.VISIBLE);
                scanDlg.infectionSkippedLabel.setText(scanDlg.skippedCount + " Threat require your action");
            } else {
                scanDlg.showReportButton.setVisibility(View.VISIBLE);
            }

            // Max 1 with progress 1 draws a full bar.
            scanDlg.scanProgress.setMax(1);
            scanDlg.scanProgress.setProgress(1);
            break;

        case 4:
            scanDlg.totalReported = true;
            scanDlg.scanProgress.setMax(scanDlg.totalFileCount);
            scanDlg.scanProgress.setProgress(scanDlg.scannedFileCount);
            break;
        }
    }

}
