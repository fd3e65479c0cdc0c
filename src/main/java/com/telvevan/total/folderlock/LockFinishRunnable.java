/*
 * Runs when locking ends. It closes the progress dialog, reports any skipped names, reloads the
 * current directory, rescans storage and resets the operation state on the HideTask's owner
 * activity.
 */
package com.telvevan.total.folderlock;

final class LockFinishRunnable implements Runnable {
    final HideTask task;

    LockFinishRunnable(HideTask task) {
       this.task = task;
    }

    public final void run() {
       this.task.owner.progressDialog.dismiss();
       int index = 0;
       String names = "";
       // With skippedCount 2 and names a and b, this builds "a,b": null slots are passed over, and
       // no comma is added once the number of names joined equals skippedCount.
       if(this.task.owner.skippedCount.intValue() != 0) {
          // Build a comma separated list of the skipped names
          for(String name : this.task.owner.skippedNames) {
             if(name != null) {
                ++index;
                if(this.task.owner.skippedCount.intValue() == index) {
                   names = names + name;
                } else {
                   names = names + name + ",";
                }
             }
          }

          if(this.task.owner.skippedCount.intValue() == 1) {
             this.task.owner.showMessage(names + " is Skipped due to destination file already exist. (Please rename source folder/file and try again)");
          } else {
             this.task.owner.showMessage(names + " are Skipped due to destination file already exist. (Please rename source folder/file and try again)");
          }
       }

       // The reload, rescan and reset happen whether or not anything was skipped.
       this.task.owner.loadDirectory(this.task.owner.currentDir);
       StorageUtils.rescanSdCards(this.task.owner.getApplicationContext());
       BrowserActivity.resetOperation();
    }
 }
