/*
 * Timer task that saves the current Wi-Fi state on the service, then posts a PollResultRunnable to
 * the service's handler.
 */
package com.telvevan.total.httpserver;

import java.util.TimerTask;

final class ServicePollTask extends TimerTask {
    final HTTPServices services;

    ServicePollTask(HTTPServices services) {
        this.services = services;
    }


    @Override
    public final void run() {
        this.services.wifiConnected = this.services.isWifiConnected();
        this.services.handler.post(new PollResultRunnable(this));
    }
}
