/*
 * On click, calls restoreSelected on the activity and then resets the static operation state, in
 * that order.
 */
package com.telvevan.total.folderlock;

import android.content.DialogInterface;

final class UnhideRetryListener implements DialogInterface.OnClickListener {
    final BrowserActivityUnhide unhide;

    UnhideRetryListener(BrowserActivityUnhide unhide) {
       this.unhide = unhide;
    }

    public final void onClick(DialogInterface dialog, int which) {
       this.unhide.restoreSelected();
       BrowserActivityUnhide.resetOperation();
    }
 }
