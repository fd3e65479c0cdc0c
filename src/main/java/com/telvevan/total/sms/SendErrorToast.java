/*
 * Shows the long failure toast; SendSmsTask posts it when an error escapes the per-number loop.
 */
package com.telvevan.total.sms;

import android.widget.Toast;

final class SendErrorToast
  implements Runnable
{
    final SendSmsTask task;

    SendErrorToast(SendSmsTask task)
    {
        this.task = task;
    }

    public final void run() {
        Toast.makeText(this.task.activity.getApplicationContext(), "Massage Sending failed", Toast.LENGTH_LONG).show();
    }
}
