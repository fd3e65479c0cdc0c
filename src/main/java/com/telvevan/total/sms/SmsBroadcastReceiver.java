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
        final SMSViewer viewer;

        /* package */SmsBroadcastReceiver(SMSViewer viewer) {
            super();
            this.viewer = viewer;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // received brodcast
            String action = intent.getAction();
            if (action.equals("com.telvevan.total.sms.SMS_BRODCAST")) {

                this.viewer.extraText = intent.getExtras().getString("number");
                this.viewer.extraId = intent.getExtras().getInt("max_sms_id");
                // the last ten characters, or the whole of a shorter number
                this.viewer.extraText = this.viewer.extraText.substring(
                        Math.max(0, this.viewer.extraText.length() - 10), this.viewer.extraText.length());

                Log.v("SMS from numbertoCheck MySMSRecivierServices : ",
                        "numbertoCheck MySMSRecivierServices:" + this.viewer.extraText);

                if (Integer.parseInt(this.viewer.blockId.toString()) == this.viewer.dbHelper
                        .getBlockIdByNumber(this.viewer.extraText).intValue()) {
                    this.viewer.unusedCursor = this.viewer.dbHelper
                            .getSmsForBlockAfter(this.viewer.blockId.toString(),
                                    this.viewer.extraId);
                } else {

                    Log.v("", "Deffernt contect");
                    this.viewer.unusedCursor = null;

                }

                if (this.viewer.unusedCursor != null) {

                    if (this.viewer.unusedCursor.moveToFirst()) {

                        Log.v("", "Inside handeler");

                        do {

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.FILL_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(10, 10, 10, 10);
                            this.viewer.unusedLabel = new TextView(this.viewer);
                            this.viewer.unusedLabel.setId(this.viewer.unusedCursor
                                    .getInt(this.viewer.unusedCursor
                                            .getColumnIndex("_id")));
                            this.viewer.unusedLabel
                                    .setOnClickListener(this.viewer);
                            this.viewer.unusedLabel.setLayoutParams(params);

                            try {
                                Long.parseLong(this.viewer.unusedCursor
                                        .getString(this.viewer.unusedCursor
                                                .getColumnIndex("date")));
                                Date date = new Date(
                                        this.viewer.unusedCursor
                                                .getLong(this.viewer.unusedCursor
                                                        .getColumnIndex("date")));
                                String yrs = date
                                        .toString()
                                        .substring(
                                                date.toString().length() - 4,
                                                date.toString().length());

                                if (this.viewer.unusedCursor
                                        .getInt(this.viewer.unusedCursor
                                                .getColumnIndex("sms_type")) == 1) {
                                    this.viewer.unusedLabel
                                            .setText(this.viewer.unusedCursor
                                                    .getString(
                                                            this.viewer.unusedCursor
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
                                    this.viewer.unusedLabel
                                            .setText("You : "

                                                    + this.viewer.unusedCursor
                                                    .getString(
                                                            this.viewer.unusedCursor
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

                                if (this.viewer.unusedCursor
                                        .getInt(this.viewer.unusedCursor
                                                .getColumnIndex("sms_type")) == 1) {
                                    this.viewer.unusedLabel
                                            .setText(this.viewer.unusedCursor
                                                    .getString(
                                                            this.viewer.unusedCursor
                                                                    .getColumnIndex("msg"))
                                                    .replace("''", "'")
                                                    + "\n"
                                                    + this.viewer.unusedCursor
                                                    .getString(this.viewer.unusedCursor
                                                            .getColumnIndex("date")));
                                } else {
                                    this.viewer.unusedLabel
                                            .setText("You : "
                                                    + this.viewer.unusedCursor
                                                    .getString(
                                                            this.viewer.unusedCursor
                                                                    .getColumnIndex("msg"))
                                                    .replace("''", "'")
                                                    + "\n"
                                                    + this.viewer.unusedCursor
                                                    .getString(this.viewer.unusedCursor
                                                            .getColumnIndex("date")));
                                }

                            }
                            this.viewer.messageContainer
                                    .addView(this.viewer.unusedLabel);

                            if (this.viewer.unusedCursor
                                    .getInt(this.viewer.unusedCursor
                                            .getColumnIndex("sms_type")) == 1) {
                                this.viewer.unusedLabel
                                        .setBackgroundColor(Color
                                                .parseColor("#A6C7DE"));
                                this.viewer.unusedLabel
                                        .setTextColor(Color.parseColor("#000000"));
                                this.viewer.unusedLabel.setTextSize(18);
                            } else {
                                this.viewer.unusedLabel
                                        .setBackgroundColor(Color
                                                .parseColor("#F4E38E"));
                                this.viewer.unusedLabel
                                        .setTextColor(Color.parseColor("#000000"));
                                this.viewer.unusedLabel.setTextSize(18);
                            }
                            Linkify.addLinks(this.viewer.unusedLabel,
                                    Linkify.ALL);
                        } while (this.viewer.unusedCursor.moveToNext());

                        this.viewer.scrollView.post(new ScrollAfterReceiveRunnable(this));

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
