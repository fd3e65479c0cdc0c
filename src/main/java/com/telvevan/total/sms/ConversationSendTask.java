/*
 * Hands the message text from an SMSViewer to dbHelper on a background thread, saves a copy, then
 * posts either an input-clearing or a failure runnable through a handler. Dialog 2 is shown before
 * the work, and dialogs 2 and 1 are dismissed afterwards, with a toast when the success flag set
 * by the background step is still true.
 */
package com.telvevan.total.sms;

import android.os.AsyncTask;
import android.os.Handler;
import android.widget.Toast;

public final class ConversationSendTask extends AsyncTask {

        final SMSViewer viewer;
        /**
         * Created with the task, so posted runnables run on the looper of the constructing thread.
         */
        Handler handler = new Handler();
        /**
         * Starts true and is cleared only in the catch of sendMessage.
         */
        boolean success = true;

        public ConversationSendTask(SMSViewer viewer) {
            this.viewer = viewer;
        }

        @Override
        protected Object doInBackground(Object... params) {

            // Only the first parameter, the message text, is used.
            return this.sendMessage((String[]) params);
        }

        private String sendMessage(String... params) {
            try {

                viewer.dbHelper.sendMultipartSms(this.viewer.phoneNumber,
                        params[0]);
                // Runs only if sending did not throw; a failure skips both the save and the input
                // clear.
                viewer.dbHelper.saveSms(params[0],
                        Long.valueOf(System.currentTimeMillis()).toString(),
                        this.viewer.phoneNumber, "2", "1", Integer.valueOf(0), false);

                handler.post(new ClearInputRunnable(this));

            } catch (Exception ex) {
                ex.printStackTrace();
                success = false;

                handler.post(new SendFailedRunnable(this));

            }

            return "";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            this.viewer.showDialog(2);

        }

        @Override
        protected void onPostExecute(Object result) {
            try {
                // If either dismiss throws, the catch below still shows the toast on success.
                this.viewer.dismissDialog(2);
                this.viewer.dismissDialog(1);
                if (success) {
                    Toast.makeText(this.viewer.getApplicationContext(),
                            "Massage sent successfully", Toast.LENGTH_LONG)
                            .show();

                }
            } catch (Exception ex) {

                if (success) {
                    Toast.makeText(this.viewer.getApplicationContext(),
                            "Massage sent successfully", Toast.LENGTH_LONG)
                            .show();
                }
            }
            super.onPostExecute(result);
        }
    }
