package com.telvevan.total.folderlock;

final class UnhideProgressRunnable2 implements Runnable {
    final BrowserActivityUnhide unhide;

    UnhideProgressRunnable2(BrowserActivityUnhide unhide) {
       this.unhide = unhide;
    }

    public final void run() {
       this.unhide.progressDialog.setProgress(BrowserActivityUnhide.copiedCount);
    }
 }
