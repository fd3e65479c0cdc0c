/*
 * Restores the selected hidden items to their original paths in two passes over the activity's
 * items. The first pass counts files, adding directory contents through countFiles, and posts
 * UnlockStartRunnable to set the dialog's maximum. The second pass copies each item back and
 * records missing and failed items in the activity's arrays and counters. It finally posts
 * UnlockFinishRunnable to report them. All dialog updates go through handler.post rather than
 * running here.
 */
package com.telvevan.total.folderlock;

import android.util.Log;

import java.io.File;

final class UnlockWorker implements Runnable {
    final BrowserActivityUnhide unhide;

    UnlockWorker(BrowserActivityUnhide unhide) {
       this.unhide = unhide;
    }

    public final void run() {
       Log.v("FolderLock", "Run[]");
       Log.v("FolderLock", "Run[]");
       // Count the files to restore for the progress dialog
       for(HiddenItem item : this.unhide.items) {
          if(item.selected) {
             if(item.file.isDirectory()) {
                this.unhide.countFiles(item.file);
                continue;
             }
             this.unhide.fileCount++;
          }
       }
       // The start runnable is posted only after counting finishes, so it sees the full fileCount.
       this.unhide.handler.post(new UnlockStartRunnable(this));
       for(HiddenItem item : this.unhide.items) {
          if(item.selected) {
             File source = item.file;
             if(source.exists()) {
                String originalPath = item.originalPath;
                Integer id = item.id;
                File target = new File(originalPath);
                if(target.exists()) {
                   // Move whatever occupies the original location aside under a numbered name
                   File renamed = null;
                   // Tries suffixes 1 to 999 and stops at the first unused name: a folder Docs
                   // becomes Docs1, a file a.b.txt splits at its last dot and becomes a.b1.txt. If
                   // every candidate is taken, renamed keeps the last one tried.
                   for(int i = 1; i < 1000; i++) {
                      if(target.isDirectory()) {
                         Log.v("FolderLock", "Run[]" + target.getParent() + "/");
                         renamed = new File(target.getParent() + "/" + target.getName() + i);
                         if(!renamed.exists()) {
                            break;
                         }
                      } else {
                         String[] nameParts = target.getName().split("\\.(?=[^\\.]+$)");
                         Log.v("FolderLock", "Run[] " + target.getParent() + " file name " + nameParts[0]);
                         String extension = nameParts.length > 1 ? "." + nameParts[1] : "";
                         renamed = new File(target.getParent() + "/" + nameParts[0] + i + extension);
                         if(!renamed.exists()) {
                            break;
                         }
                      }
                   }
                   target.renameTo(renamed);
                }
                // The record and flag are cleared only after a successful copy. The hidden source
                // is deleted only when the record removal also succeeds, and a failed delete is
                // not reported as a failure.
                if(this.unhide.copyPath(source.getAbsolutePath(), originalPath)) {
                   if(this.unhide.dbHelper.removeRecord(id)) {
                      this.unhide.helper.setFlag(id, FolderLockConfig.FLAG_OFF.toString());
                      System.out.println("In databse insert successfully");
                      if(source.isDirectory()) {
                         if(StorageUtils.deleteRecursively(source)) {
                            System.out.println("deleted successfully");
                            continue;
                         }
                         System.out.println("deleting failed");
                         continue;
                      }
                      if(source.delete()) {
                         System.out.println("deleted successfully");
                         continue;
                      }
                      System.out.println("deleting failed");
                   }
                   continue;
                }
                // A failed copy leaves the hidden source and its record in place and adds its name
                // to failedNames for the finish report.
                System.out.println("Coppy failed");
                this.unhide.failedNames[this.unhide.failedCount.intValue()] = source.getName();
                this.unhide.failedCount = this.unhide.failedCount.intValue() + 1;
                continue;
             }
             // The hidden copy is gone; remember it so the user can drop it from the list
             this.unhide.missingNames[this.unhide.missingCount.intValue()] = source.getName();
             this.unhide.missingIds[this.unhide.missingCount.intValue()] = item.id;
             this.unhide.missingCount = this.unhide.missingCount.intValue() + 1;
          }
       }
       this.unhide.handler.post(new UnlockFinishRunnable(this));
    }
 }
