/*
 * Dialog click listener whose onClick does nothing; it keeps the BrowserActivityUnhide reference
 * it was built with.
 */
package com.telvevan.total.folderlock;

import android.content.DialogInterface;

final class UnhideCancelListener implements DialogInterface.OnClickListener {
    final BrowserActivityUnhide unhide;

    UnhideCancelListener(BrowserActivityUnhide unhide) {
       this.unhide = unhide;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
 }
