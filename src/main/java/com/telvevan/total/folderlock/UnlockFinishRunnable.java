package com.telvevan.total.folderlock;

import android.media.MediaScannerConnection;
import android.widget.Toast;

import java.io.File;

final class UnlockFinishRunnable implements Runnable {
    final UnlockWorker worker;

    UnlockFinishRunnable(UnlockWorker worker) {
       this.worker = worker;
    }

    public final void run() {
       try {
          this.worker.unhide.progressDialog.dismiss();
          String missing = "";
          if(this.worker.unhide.missingCount.intValue() == 0 && this.worker.unhide.failedCount.intValue() == 0) {
             Toast.makeText(this.worker.unhide.getApplicationContext(), "Successfully Unlock", Toast.LENGTH_LONG).show();
          } else {
             if(this.worker.unhide.missingCount.intValue() != 0) {
                int index = 0;
                for(String name : this.worker.unhide.missingNames) {
                   if(name != null) {
                      index++;
                      if(this.worker.unhide.missingCount.intValue() == index) {
                         missing = new StringBuilder(String.valueOf(missing)).append(name).toString();
                      } else {
                         missing = new StringBuilder(String.valueOf(missing)).append(name).append(",").toString();
                      }
                   }
                }
                if(this.worker.unhide.missingCount.intValue() == 1) {
                   this.worker.unhide.showMessage(new StringBuilder(String.valueOf(missing))
                         .append(" is Not exists Do you want remove from list?").toString());
                } else {
                   this.worker.unhide.showMessage(new StringBuilder(String.valueOf(missing))
                         .append(" are Not exists Do you want remove from list?").toString());
                }
             }
             String failed = "";
             if(this.worker.unhide.failedCount.intValue() != 0) {
                int index = 0;
                for(String name : this.worker.unhide.failedNames) {
                   if(name != null) {
                      index++;
                      if(this.worker.unhide.failedCount.intValue() == index) {
                         failed = new StringBuilder(String.valueOf(failed)).append(name).toString();
                      } else {
                         failed = new StringBuilder(String.valueOf(failed)).append(name).append(",").toString();
                      }
                   }
                }
                if(this.worker.unhide.failedCount.intValue() == 1) {
                   Toast.makeText(this.worker.unhide.getApplicationContext(),
                         new StringBuilder(String.valueOf(failed)).append(" is failed to copy").toString(), Toast.LENGTH_LONG).show();
                } else {
                   Toast.makeText(this.worker.unhide.getApplicationContext(),
                         new StringBuilder(String.valueOf(failed)).append(" are failed to copy").toString(), Toast.LENGTH_LONG).show();
                }
             }
          }
       } catch (Exception e) {
       }
       this.worker.unhide.loadHiddenFiles();
       BrowserActivityUnhide.resetOperation();
       // Ask the media scanner to rescan every SD card mounted under /mnt
       File mountRoot = new File("/mnt");
       if(mountRoot.listFiles() != null) {
          for(File mount : mountRoot.listFiles()) {
             if(mount.isDirectory() && mount.getName().toLowerCase().contains("sd")) {
                MediaScannerConnection.scanFile(this.worker.unhide.getApplicationContext(), new String[] { mount.getPath() }, null, null);
             }
          }
       }
    }
 }
