/*
 * Shows the long failure toast; SendSmsTask posts it when sending or storing one number throws,
 * just before the loop stops.
 */
package com.telvevan.total.sms;

import android.widget.Toast;

final class SendFailureToast
  implements Runnable
{
    final SendSmsTask task;

    SendFailureToast(SendSmsTask task)
    {
        this.task = task;
    }

    public final void run() {
        Toast.makeText(this.task.activity.getApplicationContext(), "Massage Sending failed", Toast.LENGTH_LONG).show();
    }
}
