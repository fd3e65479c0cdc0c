/*
 * Timer job that uploads locally stored contacts not yet sent. Each run checks the Wi-Fi-only
 * setting and reads the device name, IMEI, product key and sync flag from configuration rows
 * picked by position. It then reads the first saved user's name and password and walks the pending
 * contacts, sending each through AccessWebServices and marking it uploaded on success. All values
 * go into fields of the shared MyServices instance, so they persist between runs. Failures end the
 * run quietly, and unsent contacts stay pending for the next tick.
 */
package com.telvevan.total.contactbackup;

import android.database.Cursor;
import android.util.Log;

import java.util.TimerTask;

final class ServiceUploadTask extends TimerTask {
	final MyServices service;

	ServiceUploadTask(MyServices service) {
		this.service = service;
	}

	@Override
	public final void run() {

		Log.v("MyServicesTimer", " --> [timer]");

		try {

			// When uploads are limited to Wi-Fi and Wi-Fi is down, the whole run is skipped.
			if (service.backupManager.getWifiSetting().intValue() == SettingValues.ENABLED.intValue()
					&& !service.isWifiConnected()) {
				Log.v("MyServicesTimer",
						"Timer[<<<<<<<<--------------][Dew To wifi not avaliable]");

			} else {

				Cursor configCursor = service.backupManager.getConfiguration();

				if (configCursor == null) {

				} else {
					// Positions are fixed: 0 is the IMEI, 1 the device name, 2 the product key and
					// 3 the sync flag. If any of these rows is missing, the cursor is closed and
					// the run ends without uploading.
					if (!configCursor.moveToPosition(1)) {
						configCursor.close();

					} else {

						service.deviceName = configCursor.getString(configCursor
								.getColumnIndex("map_value"));
						if (!configCursor.moveToPosition(0)) {

							configCursor.close();

						} else {

							service.imei = configCursor
									.getString(configCursor
											.getColumnIndex("map_value"));

							if (configCursor.moveToPosition(2)) {

								service.productKey = configCursor
										.getString(configCursor
												.getColumnIndex("map_value"));

								if (configCursor.moveToPosition(3)) {

									service.backupFlag = configCursor
											.getString(configCursor
													.getColumnIndex("map_value"));

									configCursor.close();

									// A null flag ends the run silently; "false" in any case means
									// the local data is not synced yet and also ends it.
									if (service.backupFlag == null) {

									} else if (service.backupFlag
											.equalsIgnoreCase("false")) {

										Log.v("MyServicesFAILED",
												"Aborted contact upload(DB is not synced).");

									} else {
										try {
											service.usersCursor = service.backupManager
													.getUsers();

											// With no user row, userName and password keep their
											// values from an earlier run, or null on the first
											// run.
											if (service.usersCursor != null) {
												if (service.usersCursor
														.moveToFirst()) {
													service.userName = service.usersCursor
															.getString(service.usersCursor
																	.getColumnIndex("user_name"));

													service.password = service.usersCursor
															.getString(service.usersCursor
																	.getColumnIndex("password"));
												}

												service.usersCursor.close();
											}
										} catch (Exception e) 
										{
										    service.errorLogger.writeLog("\n Class : MyServices  \n  Line117" + e.toString());
											e.printStackTrace();
											// Failing to read the user ends this run before any
											// upload is attempted.
											return;
										}

										if (service.isInternetAvailable()) {

											Cursor contactsToUpload = service.backupManager
													.getUnuploadedContacts();

											if (contactsToUpload == null) {

											} else {

												if (!contactsToUpload.moveToFirst()) {
													contactsToUpload.close();
													Log.v("MyServicesFAILED",
															"Already Uploaded All Contacts");
												} else {
													do {
														// Rechecked for each contact, so losing Wi-Fi
														// mid-batch stops at once; contacts not yet reached
														// stay pending.
														if (service.backupManager
																.getWifiSetting().intValue() == SettingValues.ENABLED.intValue()
																&& !service.isWifiConnected()) {
															Log.v("MyServicesTimer",
																	"Timer[<<<<<<<<--------------][Dew To wifi not avaliable]");
															contactsToUpload
																	.close();
															return;
														}
														String contactId = contactsToUpload
																.getString(contactsToUpload
																		.getColumnIndex("contect_id"));

														String vcard = contactsToUpload
																.getString(contactsToUpload
																		.getColumnIndex("contect"));

														String md5 = contactsToUpload
																.getString(contactsToUpload
																		.getColumnIndex("MD5"));

														// Without internet this contact is skipped but the
														// loop goes on, so later contacts are still tried if
														// the connection returns.
														if (!service
																.isInternetAvailable()) {
															Log.v("MyServicesFAILED",
																	"No internet connection. (Upload failed)");

															Log.v("MyServicesFAILED",
																	"FAILED Uploading - "
																			+ contactId
																			+ " "
																			+ vcard);
														} else if (service.webService
																.uploadContact(
																		contactId,
																		service.productKey,
																		service.imei,
																		service.deviceName,
																		vcard,
																		md5,
																		service.userName,
																		service.password)) {
															// Marked only after the server confirmed; if marking
															// fails, the contact stays pending and is sent again
															// on a later run.
															boolean updateStatus = service.backupManager
																	.markUploaded(contactId);
															if (!updateStatus) {
																Log.v("MyServicesFAILED",
																		"Contact uploaded but status update to local DB failed");
															}
														} else {
															Log.v("MyServicesFAILED",
																	"Contact uploaded but status update to local DB failed");
															Log.v("MyServicesFAILED",
																	"FAILED Uploading - "
																			+ contactId
																			+ " "
																			+ vcard);
														}

														try {
															// Spaces out requests, so 100 pending contacts spend
															// at least 30 seconds sleeping in one run; an
															// interrupt just ends the pause early.
															Thread.sleep(300L);
														} catch (InterruptedException e) {
														}

													} while (contactsToUpload
															.moveToNext());
													contactsToUpload.close();

													// The counters are reset only after a full pass
													// through the pending list, even if some uploads
													// failed; the early Wi-Fi return leaves them as they
													// were.
													service.retryCount = 0;
													service.syncCount = 0;
													return;
												}
											}
										} else {
											Log.v("MyServicesFAILED",
													"Interenet Not Available so services not start uploding");
										}
									}
								} else {
									configCursor.close();
								}

							} else {
								configCursor.close();
							}
						}
					}
				}
			}
		} catch (Exception e) {
		    service.errorLogger.writeLog("\n Class : MyServices  \n  Line173" + e.toString());
			e.printStackTrace();
		}

	}

}
