/*
 * Sets the progress dialog's maximum to the owner's fileCount and switches its message to the
 * locking text.
 */
package com.telvevan.total.folderlock;

final class LockStartRunnable implements Runnable {
    final HideTask task;

    LockStartRunnable(HideTask task) {
       this.task = task;
    }

    public final void run() {
       this.task.owner.progressDialog.setMax(this.task.owner.fileCount);
       this.task.owner.progressDialog.setMessage("Locking...Please Wait");
    }
 }
