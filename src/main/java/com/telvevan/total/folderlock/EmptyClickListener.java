/*
 * Dialog click listener whose onClick ignores the dialog and the pressed button, so a click runs
 * no code of its own.
 */
package com.telvevan.total.folderlock;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;

    EmptyClickListener(BrowserActivity activity) {
       this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
    }
 }
