/*
 * Posts a ContactInsertRunnable for this list to a Handler on the calling thread, so the insertion
 * runs on a later pass of that thread's Looper.
 */
package com.telvevan.total.sms;

import android.os.Handler;

import java.util.ArrayList;

final class ContactSelectRunnable implements Runnable {
        private final ArrayList contacts;

        final SetShedule shedule;

        ContactSelectRunnable(SetShedule shedule, ArrayList contacts) {
            this.shedule = shedule;
            this.contacts = contacts;
        }

        @Override
        public void run() {
            Handler handler = new Handler();
            handler.post(new ContactInsertRunnable(this, this.contacts));

        }
    }
