/*
 * Posted to the Login screen's handler by LoginTimerTask, so the label change runs on the
 * handler's thread rather than the timer thread. It reads the connected flag the timer just set
 * and shows red "not available" text or green "available" text.
 */
package com.telvevan.total.contactbackup;

import android.graphics.Color;

final class InternetStatusUpdater implements Runnable {
    final LoginTimerTask   task;

    InternetStatusUpdater(LoginTimerTask task)
    {
        this.task = task;
    }

    public final void run()
    {
        if (!task.owner.connected) {
            task.owner.internetStatusView.setText("Internet not available");
            task.owner.internetStatusView.setTextColor(Color.RED);
        }
        else {
            task.owner.internetStatusView.setText("Internet available");
            task.owner.internetStatusView.setTextColor(Color.GREEN);
        }
    }
}
