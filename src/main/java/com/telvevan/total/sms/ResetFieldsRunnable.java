/*
 * Empties the activity's message field, then its dialog field, and ignores any exception from the
 * dialog field; SendSmsTask posts it after a send succeeds.
 */
package com.telvevan.total.sms;

final class ResetFieldsRunnable
  implements Runnable
{
    final SendSmsTask task;

    ResetFieldsRunnable(SendSmsTask task)
    {
        this.task = task;
    }

    public final void run() {
        this.task.activity.msgEdit.setText("");
        try {
           this.task.activity.dialogEdit.setText("");
        } catch (Exception e) {
        }
    }
}
