package com.telvevan.total.folderlock;

final class LockProgressRunnable implements Runnable {
    final BrowserActivity activity;

    LockProgressRunnable(BrowserActivity activity) {
       this.activity = activity;
    }

    public final void run() {
       this.activity.progressDialog.setProgress(BrowserActivity.copiedCount);
    }
 }
