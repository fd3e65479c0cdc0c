/*
 * Sets the progress dialog's maximum to the fileCount the worker just counted and shows the
 * unlocking message.
 */
package com.telvevan.total.folderlock;

final class UnlockStartRunnable implements Runnable {
    final UnlockWorker worker;

    UnlockStartRunnable(UnlockWorker worker) {
       this.worker = worker;
    }

    public final void run() {
       this.worker.unhide.progressDialog.setMax(this.worker.unhide.fileCount);
       this.worker.unhide.progressDialog.setMessage("UnLocking...Please Wait");
    }
 }
