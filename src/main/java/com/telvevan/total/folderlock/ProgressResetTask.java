package com.telvevan.total.folderlock;

final class ProgressResetTask implements Runnable {
    final BrowserActivity activity;

    ProgressResetTask(BrowserActivity activity) {
       this.activity = activity;
    }

    public final void run() {
       this.activity.progressDialog.setProgress(BrowserActivity.copiedCount);
    }
 }
