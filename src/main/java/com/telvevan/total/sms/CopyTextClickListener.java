/*
 * Copies the dialog's text into the main message input, moves the cursor to its end and dismisses
 * the managed dialog with id 1.
 */
package com.telvevan.total.sms;

import android.view.View;

final class CopyTextClickListener implements android.view.View.OnClickListener {
        private final SMSViewer viewer;

        /* package */CopyTextClickListener(SMSViewer viewer) {
            this.viewer = viewer;
        }

        @Override
        public void onClick(View v) {

            this.viewer.messageInput.setText(this.viewer.dialogEditText.getText());
            this.viewer.messageInput
                    .setSelection(this.viewer.messageInput.getText().length());
            this.viewer.dismissDialog(1);

        }
    }
