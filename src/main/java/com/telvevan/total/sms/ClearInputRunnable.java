package com.telvevan.total.sms;

final class ClearInputRunnable implements Runnable {
        private final SendSmsTask2 task;

        /* package */ClearInputRunnable(SendSmsTask2 task) {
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
