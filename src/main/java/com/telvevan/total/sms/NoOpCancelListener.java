/*
 * Handles dialog cancellation by doing nothing; the stored viewer is never read, so cancelling
 * changes no state.
 */
package com.telvevan.total.sms;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {
        private final SMSViewer viewer;

        /* package */NoOpCancelListener(SMSViewer viewer) {
            this.viewer = viewer;
        }

        @Override
        public void onCancel(DialogInterface dialog) {

        }
    }
