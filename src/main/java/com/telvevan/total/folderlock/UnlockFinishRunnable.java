/*
 * Finishes an unlock run posted by UnlockWorker. It closes the progress dialog, then reports the
 * outcome from the counts and name arrays the worker filled. If nothing is missing or failed it
 * shows a success toast. Missing items get a message asking whether to remove them from the list,
 * and copy failures get a toast. The hidden list is then reloaded, the operation reset, and
 * matching mount points rescanned.
 */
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
             // Names are joined like "a,b,c": a comma follows each non-null name until the number
             // joined equals missingCount.
             if(this.worker.unhide.missingCount.intValue() != 0) {
                int index = 0;
                for(String name : this.worker.unhide.missingNames) {
                   if(name != null) {
                      index++;
                      if(this.worker.unhide.missingCount.intValue() == index) {
                         missing = missing + name;
                      } else {
                         missing = missing + name + ",";
                      }
                   }
                }
                if(this.worker.unhide.missingCount.intValue() == 1) {
                   this.worker.unhide.showMessage(missing + " is Not exists Do you want remove from list?");
                } else {
                   this.worker.unhide.showMessage(missing + " are Not exists Do you want remove from list?");
                }
             }
             String failed = "";
             // Failures are reported even when missing items were also reported, as a separate
             // toast built the same way.
             if(this.worker.unhide.failedCount.intValue() != 0) {
                int index = 0;
                for(String name : this.worker.unhide.failedNames) {
                   if(name != null) {
                      index++;
                      if(this.worker.unhide.failedCount.intValue() == index) {
                         failed = failed + name;
                      } else {
                         failed = failed + name + ",";
                      }
                   }
                }
                if(this.worker.unhide.failedCount.intValue() == 1) {
                   Toast.makeText(this.worker.unhide.getApplicationContext(),
                         failed + " is failed to copy", Toast.LENGTH_LONG).show();
                } else {
                   Toast.makeText(this.worker.unhide.getApplicationContext(),
                         failed + " are failed to copy", Toast.LENGTH_LONG).show();
                }
             }
          }
       } catch (Exception e) {
       }
       // The reload and reset run even if building the report threw, because they sit outside the
       // try.
       this.worker.unhide.loadHiddenFiles();
       BrowserActivityUnhide.resetOperation();
       // Ask the media scanner to rescan every SD card mounted under /mnt
       File mountRoot = new File("/mnt");
       if(mountRoot.listFiles() != null) {
          for(File mount : mountRoot.listFiles()) {
             // Only directories whose lowercased name contains "sd" are scanned, for example
             // /mnt/sdcard or /mnt/extSdCard.
             if(mount.isDirectory() && mount.getName().toLowerCase().contains("sd")) {
                MediaScannerConnection.scanFile(this.worker.unhide.getApplicationContext(), new String[] { mount.getPath() }, null, null);
             }
          }
       }
    }
 }
