package com.telvevan.total.sms;

import android.os.Handler;

import java.util.ArrayList;

final class ContactInsertPoster implements Runnable {
        private final ArrayList contacts;

        final SetSheduleSMS shedule;

        ContactInsertPoster(SetSheduleSMS shedule,
                           ArrayList contacts) {
            this.shedule = shedule;
            this.contacts = contacts;
        }

        @Override
        public void run() {
            Handler handler = new Handler();

            handler.post(new ContactInsertTask(this, this.contacts));

        }
    }
