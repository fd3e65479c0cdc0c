/*
 * Clears both the conversation's message input and its dialog text field. An exception while
 * clearing the dialog field is swallowed, so the first clear still stands.
 */
package com.telvevan.total.sms;

final class ClearInputRunnable implements Runnable {
        private final ConversationSendTask task;

        /* package */ClearInputRunnable(ConversationSendTask task) {
            this.task = task;
        }

        @Override
        public void run() {

            this.task.viewer.messageInput.setText("");
            try {
                this.task.viewer.dialogEditText.setText("");

            } catch (Exception ex) {

            }
        }
    }
