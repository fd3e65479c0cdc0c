/*
 * Shows a long toast saying the message could not be sent, using the application context of the
 * failed send task's viewer.
 */
package com.telvevan.total.sms;

import android.widget.Toast;

final class SendFailedRunnable implements Runnable {
        private final ConversationSendTask task;

        /* package */SendFailedRunnable(ConversationSendTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            Toast.makeText(this.task.viewer.getApplicationContext(),
                    "Mesage sending failed", Toast.LENGTH_LONG).show();
        }
    }
