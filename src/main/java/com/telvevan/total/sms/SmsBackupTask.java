/*
 * Periodic job that uploads pending rows of tbl_sms_backup to a folder in the user's Gmail mailbox
 * over IMAP. It stops early when wifi-only mode is on without wifi, or when the stored user id or
 * password is missing or shorter than two characters. It then opens or creates the folder and
 * records the login outcome on the service. Each row flagged 0 is converted and appended, flagged
 * 1 on success, and progress is shown through the service's notification helper. Counters, cursor
 * and login state live on the service and are reset at the end of each run.
 */
package com.telvevan.total.sms;

import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import java.net.URLEncoder;
import java.util.List;
import java.util.TimerTask;

final class SmsBackupTask extends TimerTask {

        private final MySMSBackupServices service;

        /* package */SmsBackupTask(MySMSBackupServices service) {
            super();
            this.service = service;
        }

		@Override
		public void run() {
			com.android.mail.store.Folder mGoogleMailbox = null;
			Flags.ENABLED.intValue();

			try {
				// When the wifi-only setting is enabled and wifi is down, the whole run is
				// skipped; an error while reading the setting also skips it.
				if (service.smsStore.getWifiSetting().intValue() == Flags.ENABLED.intValue()
                        && !service.isWifiConnected()) {
					Log.v("MyServicesTimer",
							"Timer[<<<<<<<<--------------][Dew To wifi not avaliable]");
					return;
				}
			} catch (Exception e1) {

				e1.printStackTrace();
				return;
			}
			Log.v("MyServicesTimer", " --> [timer]");
            String userId;
            String password;
			try {

				// Credentials come from the first settings row. An empty table sets both to null,
				// and a null cursor ends the run.
				Cursor cursorSetting = this.service.smsStore.getSettings();

				if (cursorSetting != null) {

					if (cursorSetting.moveToFirst()) {

						userId = cursorSetting
								.getString(cursorSetting
										.getColumnIndex("userid"));
                        password = cursorSetting
								.getString(cursorSetting
										.getColumnIndex("password"));
						cursorSetting.close();

					} else {
                        cursorSetting.close();
                        password = userId = null;

					}
				} else {
					return;
				}
			} catch (Exception ex) {

				ex.printStackTrace();
				return;
			}

			// Both values must be at least two characters long before any network work starts.
			if (userId == null || userId.length() < 2) {

				return;
			}

			if (password == null || password.length() < 2) {

				return;
			}

			try {
				// User id and password are URL-encoded into the store URI. URLEncoder turns spaces
				// into + and a literal + into %2B, so replacing + afterwards rewrites only the
				// password's spaces; for example, a b+c becomes a%20b%2Bc.
				mGoogleMailbox = new com.android.mail.imap.ImapStore(String.format(
						"imap+ssl+://%s:%s@imap.gmail.com:993",
						URLEncoder.encode(userId),
						URLEncoder.encode(password).replace("+", "%20")))
						.getFolder("TelvevanSMSBackUp");

				// The folder is created when absent, then opened for reading and writing so that
				// messages can be appended.
				if (!mGoogleMailbox.exists()) {
					Log.i("SmsSync", "Label '" + "TelvevanSMSBackUp"
							+ "' does not exist yet Creating.");

					com.android.mail.store.FolderType googleImapCreate = com.android.mail.store.FolderType.HOLDS_MESSAGES;

					mGoogleMailbox.create();

				}
				mGoogleMailbox
						.open(com.android.mail.store.OpenMode.READ_WRITE);

				this.service.loggedIn = true;

			} catch (com.android.mail.store.MessagingException ex) {
				// A MessagingException does not end the run: loggedIn becomes false, so the upload
				// branch below only logs the login failure and never touches the mailbox. Any
				// other error returns at once.
				this.service.loggedIn = false;

				ex.printStackTrace();

			} catch (Exception ex) {
				this.service.loggedIn = false;
				ex.printStackTrace();
				return;

			}
			try {
				
				if (this.service.deviceConnected()) {
					if (this.service.loggedIn) {

						Cursor cursorSetting = this.service.smsStore
								.getSettings();

						if (cursorSetting != null) {

							if (cursorSetting.moveToFirst()) {

                                // The stored user id is also kept as the service's Gmail address,
                                // which SmsMessageLoader receives when it builds messages.
                                this.service.gmailAddress = cursorSetting
								.getString(cursorSetting
										.getColumnIndex("userid"));
							     }
							cursorSetting.close();
                        // Only rows with IsBackUpOnGmail set to 0 are selected, so rows uploaded
                        // in an earlier run are skipped.
                        this.service.cursor = this.service.smsStore.db
									.rawQuery(
											"Select * from tbl_sms_backup where IsBackUpOnGmail=0",
											null);

							if (this.service.cursor != null) {

								if (this.service.cursor.moveToFirst()) {
                                    // The progress notification is shown once before the first
                                    // row, starting at 0 percent, with an intent for Link.
                                    this.service.notificationManager = (NotificationManager) this.service.getSystemService(Context.NOTIFICATION_SERVICE);
                                    Intent myIntent = new Intent(
                                            this.service.getApplicationContext(), Link.class);
                                    this.service.notificationHelper.showProgress("Uploading Message to Gmail",
                                            "0% complete", this.service.notificationId, myIntent);
									do {
										// Wifi is checked again before every row. If it drops
										// mid-run, the cursor is closed, counters reset, the
										// notification cleared and the run ends, leaving unsent
										// rows flagged 0 for a later run.
										if (this.service.smsStore
												.getWifiSetting().intValue() == Flags.ENABLED
                                                .intValue()) {
											if (!this.service
													.isWifiConnected()) {
												Log.v("MyServicesTimer",
														"Timer[<<<<<<<<--------------][Dew To wifi not avaliable]");
                                                this.service.cursor.close();
                                                this.service.uploadedCount = 0;
                                                this.service.failedCount = 0;
                                                this.service.notificationHelper.clearNotification();
												return;

											}
										}
                                        this.service.currentSmsId = this.service.cursor
                                                .getInt(this.service.cursor
														.getColumnIndex("_id"));

										// If the device is offline for a row, that row is neither
										// uploaded nor counted as failed, and it keeps flag 0.
										if (this.service
												.deviceConnected()) {

                                            boolean uploaded;
                                            try {
                                                // Messages are built from the cursor at its current
                                                // row and appended to the folder in one call; any
                                                // exception marks this row as failed.
                                                List<com.android.mail.store.Message> messages = new SmsMessageLoader(
                                                        this.service.getApplicationContext(),
                                                        this.service.gmailAddress)
                                                        .load(this.service.cursor).messages;
                                                Log.d("SmsSync",
                                                        "Sending "
                                                                + messages.size()
                                                                + " messages to server.");
                                                mGoogleMailbox.appendMessages(messages
                                                        .toArray(new com.android.mail.store.Message[messages.size()]));
                                                uploaded = true;
                                            } catch (Exception e1) {

                                                e1.printStackTrace();
                                                uploaded = false;
                                            }

                                            if (uploaded) {
                                                // Now save the state durable
                                                // indicating this message was
                                                // already uploaded.
                                                SmsStore store = this.service.smsStore;
                                                Integer smsId = this.service.currentSmsId;
                                                ContentValues values = new ContentValues();
                                                values.put("IsBackUpOnGmail", Integer.valueOf(1));
                                                // The flag is set to 1 for this _id so later runs
                                                // skip it; uploadedCount grows only when the update
                                                // changed a row.
                                                boolean mUpdated = store.db.update("tbl_sms_backup",
                                                        values, "_id = " + smsId + " ", null) != 0;

                                                if (mUpdated) {
                                                    // The percentage is the cast product divided by the
                                                    // row count using integer division: 3 uploaded of 8
                                                    // gives 300 / 8 = 37.
                                                    this.service.notificationHelper.updateProgress((int) (++this.service.uploadedCount * 100.0F) / this.service.cursor.getCount(), "  "
                                                            + this.service.uploadedCount + "/"
                                                            + this.service.cursor.getCount() + " Failed " + this.service.failedCount);

                                                }
                                            } else {
                                                // A failed upload increments failedCount and reports
                                                // the unchanged percentage.
                                                this.service.notificationHelper.updateProgress((int) (this.service.uploadedCount * 100.0F) / this.service.cursor.getCount(), "  "
                                                        + this.service.uploadedCount + "/"
                                                        + this.service.cursor.getCount() + " Failed " + ++this.service.failedCount);
                                            }
										}
									} while (this.service.cursor
													.moveToNext());
                                    // After the last row, the shared cursor is closed and the
                                    // counters reset, so the next run starts from zero.
                                    this.service.cursor.close();
                                    this.service.uploadedCount = 0;
                                    this.service.failedCount = 0;
                                    this.service.notificationHelper.clearNotification();
                                    return;
								} else {
                                    // With no pending rows, nothing is shown and the run only
                                    // logs.
                                    this.service.cursor.close();

                                    Log.v("MyServicesFAILED",
											"Already Uploaded All Message");
								}
							}
						}

					} else {

                        Log.v("MyServicesFAILED",
								"Login failed so services not start uploding");
					}

				} else {

                    Log.v("MyServicesFAILED",
							"Interenet Not Available so services not start uploding");
				}

			} catch (Exception ex) {
				// Errors in the upload phase are printed and the notification is cleared; a
				// failure while clearing is also printed and swallowed.
				ex.printStackTrace();
				try {
                    this.service.notificationHelper.clearNotification();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		}

	}
