/*
 * Click listener that keeps a reference to the activity; onClick ignores the dialog and the
 * button, so a click has no effect here.
 */
package com.telvevan.total.httpserver;

import android.content.DialogInterface;

final class ServerDialogListener implements android.content.DialogInterface.OnClickListener {


    final AndroidWebServerActivity activity;

    ServerDialogListener(AndroidWebServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int btnId) {

    }
}
