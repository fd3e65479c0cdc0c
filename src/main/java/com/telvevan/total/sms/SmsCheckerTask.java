/*
 * Timer job that logs each tick and runs MySMSCheckerServices.deleteBlockedSms for the owning
 * service; as a TimerTask, it runs on the Timer's background thread.
 */
package com.telvevan.total.sms;

import android.util.Log;

import java.util.TimerTask;

final class SmsCheckerTask extends TimerTask {

        private final MySMSCheckerServices service;

        /* package */SmsCheckerTask(MySMSCheckerServices service) {
            super();
            this.service = service;
        }

        @Override
        public void run() {
            Log.v("Timer", "[MySMSCheckerServices]");
            MySMSCheckerServices.deleteBlockedSms(this.service);
        }

    }
