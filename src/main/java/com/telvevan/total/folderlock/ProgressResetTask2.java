package com.telvevan.total.folderlock;

final class ProgressResetTask2 implements Runnable {
    final BrowserActivity activity;

    ProgressResetTask2(BrowserActivity activity) {
       this.activity = activity;
    }

    public final void run() {
       this.activity.progressDialog.setProgress(BrowserActivity.copiedCount);
    }
 }
