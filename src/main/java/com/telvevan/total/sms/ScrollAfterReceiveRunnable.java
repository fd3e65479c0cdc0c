/*
 * Scrolls the receiver's viewer to the bottom; it is posted after new message views are added, so
 * the scroll covers them.
 */
package com.telvevan.total.sms;

import android.widget.ScrollView;

final class ScrollAfterReceiveRunnable implements Runnable {
        private final SmsBroadcastReceiver receiver;

        /* package */ScrollAfterReceiveRunnable(SmsBroadcastReceiver receiver) {
            this.receiver = receiver;
        }

        @Override
        public void run() {

            this.receiver.viewer.scrollView
                    .fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
