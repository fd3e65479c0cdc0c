/*
 * Sends the dialog's text as a message. Blank text only shows a long toast; otherwise a fresh
 * ConversationSendTask is created and executed with the text as its single argument.
 */
package com.telvevan.total.sms;

import android.view.View;
import android.widget.Toast;

final class SendClickListener implements android.view.View.OnClickListener {
        final private SMSViewer viewer;

        /* package */ SendClickListener(SMSViewer viewer) {
            this.viewer = viewer;
        }

        @Override
        public void onClick(View v) {

            final String s = this.viewer.dialogEditText.getText().toString();
            if (s.equals(null) || s.equals("")) {
               Toast.makeText(this.viewer.getApplicationContext(),
                        "Message Can not blank", Toast.LENGTH_LONG).show();

            } else {

                // A new task is built on every click rather than reused.
                ConversationSendTask sendSmsTask = new ConversationSendTask(viewer);
                sendSmsTask.execute(new String[]{s});
            }

        }
    }
