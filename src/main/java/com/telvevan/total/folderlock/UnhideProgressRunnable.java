/*
 * Sets the unhide progress dialog's progress to the value of the shared static
 * BrowserActivityUnhide.copiedCount at the moment it runs.
 */
package com.telvevan.total.folderlock;

final class UnhideProgressRunnable implements Runnable {
    final BrowserActivityUnhide unhide;

    UnhideProgressRunnable(BrowserActivityUnhide unhide) {
       this.unhide = unhide;
    }

    public final void run() {
       this.unhide.progressDialog.setProgress(BrowserActivityUnhide.copiedCount);
    }
 }
