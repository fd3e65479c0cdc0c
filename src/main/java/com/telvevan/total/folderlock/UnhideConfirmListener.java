/*
 * On confirmation, drops every missing hidden item from the records: for each stored id it removes
 * the database record and sets the flag to FLAG_OFF, then reloads the hidden file list.
 */
package com.telvevan.total.folderlock;

import android.content.DialogInterface;

final class UnhideConfirmListener implements DialogInterface.OnClickListener {
    final BrowserActivityUnhide unhide;

    UnhideConfirmListener(BrowserActivityUnhide unhide) {
       this.unhide = unhide;
    }

    public final void onClick(DialogInterface dialog, int which) {
       // the first missingCount ids are those of the missing hidden copies
       for(int i = 0; i < this.unhide.missingCount.intValue(); i++) {
          Integer id = this.unhide.missingIds[i];
          this.unhide.dbHelper.removeRecord(id);
          this.unhide.helper.setFlag(id, FolderLockConfig.FLAG_OFF.toString());
       }

       this.unhide.loadHiddenFiles();
    }
 }
