/*
 * Dialog click listener that only calls the static BrowserActivityUnhide.resetOperation when the
 * button is pressed; nothing else about the dialog or activity is touched.
 */
package com.telvevan.total.folderlock;

import android.content.DialogInterface;

final class UnhideDismissListener implements DialogInterface.OnClickListener {
    final BrowserActivityUnhide unhide;

    UnhideDismissListener(BrowserActivityUnhide unhide) {
       this.unhide = unhide;
    }

    public final void onClick(DialogInterface dialog, int which) {
       BrowserActivityUnhide.resetOperation();
    }
 }
