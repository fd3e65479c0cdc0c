package com.telvevan.total.folderlock;

final class LockFinishRunnable implements Runnable {
    final HideTask owner;

    LockFinishRunnable(HideTask task) {
       this.owner = task;
    }

    public final void run() {
       this.owner.owner.progressDialog.dismiss();
       int index = 0;
       String names = "";
       if(this.owner.owner.skippedCount.intValue() != 0) {
          // Build a comma separated list of the skipped names
          for(String name : this.owner.owner.skippedNames) {
             if(name != null) {
                ++index;
                if(this.owner.owner.skippedCount.intValue() == index) {
                   names = names + name;
                } else {
                   names = names + name + ",";
                }
             }
          }

          if(this.owner.owner.skippedCount.intValue() == 1) {
             this.owner.owner.showMessage(names + " is Skipped due to destination file already exist. (Please rename source folder/file and try again)");
          } else {
             this.owner.owner.showMessage(names + " are Skipped due to destination file already exist. (Please rename source folder/file and try again)");
          }
       }

       this.owner.owner.loadDirectory(this.owner.owner.currentDir);
       StorageUtils.rescanSdCards(this.owner.owner.getApplicationContext());
       BrowserActivity.resetOperation();
    }
 }
