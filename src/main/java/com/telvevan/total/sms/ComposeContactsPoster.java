package com.telvevan.total.sms;

import android.os.Handler;

import java.util.ArrayList;

final class ComposeContactsPoster implements Runnable {
    private final ArrayList contacts;

    final AddToBackUpList dialog;

    ComposeContactsPoster(AddToBackUpList dialog,
                       ArrayList contacts) {
        this.dialog = dialog;
        this.contacts = contacts;
    }

    @Override
    public void run() {
        Handler handler = new Handler();

        handler.post(new ComposeContactsInserter(this, this.contacts));

    }
}
