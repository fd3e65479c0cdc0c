/*
 * Accepts any dialog button click and ignores it, whatever the button index; the stored viewer
 * reference is never read.
 */
package com.telvevan.total.sms;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
        private final SMSViewer viewer;

        /* package */NoOpDialogClickListener(SMSViewer viewer) {
            this.viewer = viewer;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {

        }
    }
