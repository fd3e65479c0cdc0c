/*
 * Dismisses the viewer's managed dialog with id 1 when clicked; that id must match the dialog the
 * viewer showed.
 */
package com.telvevan.total.sms;

import android.view.View;

final class DismissDialogClickListener implements android.view.View.OnClickListener {
        private final SMSViewer viewer;

        /* package */DismissDialogClickListener(SMSViewer viewer) {
            this.viewer = viewer;
        }

        @Override
        public void onClick(View v) {

            this.viewer.dismissDialog(1);

        }
    }
