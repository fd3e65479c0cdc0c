/*
 * Applies one Wi-Fi poll result on the handler's thread. Losing Wi-Fi while the stored flag is 1
 * stops the server and sets the flag to 999, and regaining Wi-Fi with flag 999 starts the server
 * again.
 */
package com.telvevan.total.httpserver;

final class PollResultRunnable implements Runnable {
    final ServicePollTask pollTask;

    PollResultRunnable(ServicePollTask pollTask) {
        this.pollTask = pollTask;
    }


    @Override
    public final void run() {
        if (!this.pollTask.services.wifiConnected) {
            if (this.pollTask.services.preferences.getInt("flag", 0) == 1) {
                this.pollTask.services.stopServer(this.pollTask.services.getApplicationContext());
                this.pollTask.services.preferences.edit().putInt("flag", 999).commit();
            }
        } else if (this.pollTask.services.preferences.getInt("flag", 0) == 999) {
            this.pollTask.services.startServer(this.pollTask.services.getApplicationContext());
        }
        // The status is broadcast after every poll, whether or not anything changed.
        this.pollTask.services.broadcastWifiStatus();
    }
}
