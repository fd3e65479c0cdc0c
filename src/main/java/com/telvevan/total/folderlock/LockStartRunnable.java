package com.telvevan.total.folderlock;

final class LockStartRunnable implements Runnable {
    final HideTask owner;

    LockStartRunnable(HideTask task) {
       this.owner = task;
    }

    public final void run() {
       this.owner.owner.progressDialog.setMax(this.owner.owner.fileCount);
       this.owner.owner.progressDialog.setMessage("Locking...Please Wait");
    }
 }
