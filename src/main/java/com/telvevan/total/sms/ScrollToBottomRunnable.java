/*
 * Scrolls the viewer's scroll view fully down, so the bottom of its content is visible when this
 * runs.
 */
package com.telvevan.total.sms;

import android.widget.ScrollView;

final class ScrollToBottomRunnable implements Runnable {
        private final SMSViewer viewer;

        /* package */ScrollToBottomRunnable(SMSViewer viewer) {
            this.viewer = viewer;
        }

        @Override
        public void run() {

            this.viewer.scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        }
    }
