/*
 * Receives the app's new-SMS broadcast while a conversation is open. When the sender belongs to
 * the conversation's block, it appends every stored message returned for the announced id as a
 * styled, linkified TextView. It writes its working values (sender number, new id, cursor and
 * current view) into fields of the shared SMSViewer, then scrolls to the bottom and marks the
 * block read. Broadcasts with other actions, from other senders or with no rows change no views.
 */
package com.telvevan.total.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.util.Linkify;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Date;

final class SmsBroadcastReceiver extends BroadcastReceiver {
        /**
         * The viewer supplies the layout and database helper and also stores every value this
         * receiver computes.
         */
        final SMSViewer viewer;

        /* package */SmsBroadcastReceiver(SMSViewer viewer) {
            super();
            this.viewer = viewer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // received brodcast
            String action = intent.getAction();
            // Any other action is ignored entirely.
            if (action.equals("com.telvevan.total.sms.SMS_BRODCAST")) {

                // Extras carry the sender's number under number and, under max_sms_id, the id
                // later passed to getSmsForBlockAfter.
                this.viewer.senderNumber = intent.getExtras().getString("number");
                this.viewer.newSmsId = intent.getExtras().getInt("max_sms_id");
                // the last ten characters, or the whole of a shorter number
                this.viewer.senderNumber = this.viewer.senderNumber.substring(
                        Math.max(0, this.viewer.senderNumber.length() - 10), this.viewer.senderNumber.length());

                Log.v("SMS from numbertoCheck MySMSRecivierServices : ",
                        "numbertoCheck MySMSRecivierServices:" + this.viewer.senderNumber);

                // The shortened sender is matched against the open conversation: blockId is parsed
                // as an int and must equal the block id the helper returns for this number. A
                // sender from another block leaves the cursor null and the screen unchanged.
                if (Integer.parseInt(this.viewer.blockId.toString()) == this.viewer.dbHelper
                        .getBlockIdByNumber(this.viewer.senderNumber).intValue()) {
                    // Rows are loaded for the open block using the id from the broadcast.
                    this.viewer.newSmsCursor = this.viewer.dbHelper
                            .getSmsForBlockAfter(this.viewer.blockId.toString(),
                                    this.viewer.newSmsId);
                } else {

                    Log.v("", "Deffernt contect");
                    this.viewer.newSmsCursor = null;

                }

                // A null or empty cursor only logs, so no scroll happens and the block is not
                // marked read.
                if (this.viewer.newSmsCursor != null) {

                    if (this.viewer.newSmsCursor.moveToFirst()) {

                        Log.v("", "Inside handeler");

                        do {

                            // Each row gets its own full-width, wrap-height view with a 10-pixel
                            // margin on every side.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(10, 10, 10, 10);
                            // newMessageView is a viewer field that is overwritten for every row;
                            // the previous view stays in the container.
                            this.viewer.newMessageView = new TextView(this.viewer);
                            // The row's _id becomes the view id, and the viewer handles clicks on
                            // every message view.
                            this.viewer.newMessageView.setId(this.viewer.newSmsCursor
                                    .getInt(this.viewer.newSmsCursor
                                            .getColumnIndex("_id")));
                            this.viewer.newMessageView
                                    .setOnClickListener(this.viewer);
                            this.viewer.newMessageView.setLayoutParams(params);

                            try {
                                // Parsing the date text as a long only checks that it is numeric;
                                // a non-numeric value throws, and the catch shows the raw text
                                // instead.
                                Long.parseLong(this.viewer.newSmsCursor
                                        .getString(this.viewer.newSmsCursor
                                                .getColumnIndex("date")));
                                Date date = new Date(
                                        this.viewer.newSmsCursor
                                                .getLong(this.viewer.newSmsCursor
                                                        .getColumnIndex("date")));
                                // Date.toString ends with the four-digit year, so its last four
                                // characters give the year.
                                String yrs = date
                                        .toString()
                                        .substring(
                                                date.toString().length() - 4,
                                                date.toString().length());

                                // sms_type 1 shows the body alone; every other type is prefixed
                                // with You : .
                                if (this.viewer.newSmsCursor
                                        .getInt(this.viewer.newSmsCursor
                                                .getColumnIndex("sms_type")) == 1) {
                                    // Doubled single quotes in the stored body collapse to one. A
                                    // line of day/month/year, hours:minutes follows, with +1
                                    // because Date months are zero-based. No zero padding is
                                    // added, so day 5 of month index 2 at 9:05 shows as 5/3/yyyy,
                                    // 9:5.
                                    this.viewer.newMessageView
                                            .setText(this.viewer.newSmsCursor
                                                    .getString(
                                                            this.viewer.newSmsCursor
                                                                    .getColumnIndex("msg"))
                                                    .replace("''", "'")
                                                    + "\n"
                                                    + date.getDate()
                                                    + "/"
                                                    + (date.getMonth() + 1)
                                                    + "/"
                                                    + yrs
                                                    + ",  "
                                                    + date.getHours()
                                                    + ":" + date.getMinutes());
                                } else {
                                    this.viewer.newMessageView
                                            .setText("You : "

                                                    + this.viewer.newSmsCursor
                                                    .getString(
                                                            this.viewer.newSmsCursor
                                                                    .getColumnIndex("msg"))
                                                    .replace("''", "'")
                                                    + "\n"
                                                    + date.getDate()
                                                    + "/"
                                                    + (date.getMonth() + 1)
                                                    + "/"
                                                    + yrs
                                                    + ",  "
                                                    + date.getHours()
                                                    + ":" + date.getMinutes());
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();

                                // The fallback keeps the same type split but appends the date
                                // column's text unchanged.
                                if (this.viewer.newSmsCursor
                                        .getInt(this.viewer.newSmsCursor
                                                .getColumnIndex("sms_type")) == 1) {
                                    this.viewer.newMessageView
                                            .setText(this.viewer.newSmsCursor
                                                    .getString(
                                                            this.viewer.newSmsCursor
                                                                    .getColumnIndex("msg"))
                                                    .replace("''", "'")
                                                    + "\n"
                                                    + this.viewer.newSmsCursor
                                                    .getString(this.viewer.newSmsCursor
                                                            .getColumnIndex("date")));
                                } else {
                                    this.viewer.newMessageView
                                            .setText("You : "
                                                    + this.viewer.newSmsCursor
                                                    .getString(
                                                            this.viewer.newSmsCursor
                                                                    .getColumnIndex("msg"))
                                                    .replace("''", "'")
                                                    + "\n"
                                                    + this.viewer.newSmsCursor
                                                    .getString(this.viewer.newSmsCursor
                                                            .getColumnIndex("date")));
                                }

                            }
                            // Appended to the end of the message container in the cursor's row
                            // order.
                            this.viewer.messageContainer
                                    .addView(this.viewer.newMessageView);

                            // The background colour follows sms_type just as the text did: type 1
                            // gets one colour and every other type another. Text is black at size
                            // 18 in both cases.
                            if (this.viewer.newSmsCursor
                                    .getInt(this.viewer.newSmsCursor
                                            .getColumnIndex("sms_type")) == 1) {
                                this.viewer.newMessageView
                                        .setBackgroundColor(Color
                                                .parseColor("#A6C7DE"));
                                this.viewer.newMessageView
                                        .setTextColor(Color.parseColor("#000000"));
                                this.viewer.newMessageView.setTextSize(18);
                            } else {
                                this.viewer.newMessageView
                                        .setBackgroundColor(Color
                                                .parseColor("#F4E38E"));
                                this.viewer.newMessageView
                                        .setTextColor(Color.parseColor("#000000"));
                                this.viewer.newMessageView.setTextSize(18);
                            }
                            // Linkify.ALL turns web addresses, email addresses, phone numbers and
                            // map addresses in the text into clickable links.
                            Linkify.addLinks(this.viewer.newMessageView,
                                    Linkify.ALL);
                        } while (this.viewer.newSmsCursor.moveToNext());

                        // Posting the scroll queues it behind the current work, so it runs after
                        // the new views have been added and can reach the real bottom.
                        this.viewer.scrollView.post(new ScrollAfterReceiveRunnable(this));

                        // The block is marked read only after at least one new row was displayed.
                        this.viewer.dbHelper.markBlockRead(this.viewer.blockId
                                .toString());

                    } else {
                        Log.v("", "Curer Empty ");
                    }

                } else {
                    Log.v("", "Curer NULL");
                }

            }
        }

    }
