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

			if (service.backupManager.getWifiSetting().intValue() == SettingValues.ENABLED.intValue()
					&& !service.isWifiConnected()) {
				Log.v("MyServicesTimer",
						"Timer[<<<<<<<<--------------][Dew To wifi not avaliable]");

			} else {

				Cursor configCursor = service.backupManager.getConfiguration();

				if (configCursor == null) {

				} else {
					if (!configCursor.moveToPosition(1)) {
						configCursor.close();

					} else {

						service.userPassword = configCursor.getString(configCursor
								.getColumnIndex("map_value"));
						if (!configCursor.moveToPosition(0)) {

							configCursor.close();

						} else {

							service.userId = configCursor
									.getString(configCursor
											.getColumnIndex("map_value"));

							if (configCursor.moveToPosition(2)) {

								service.serverUrl = configCursor
										.getString(configCursor
												.getColumnIndex("map_value"));

								if (configCursor.moveToPosition(3)) {

									service.lastBackupHash = configCursor
											.getString(configCursor
													.getColumnIndex("map_value"));

									configCursor.close();

									if (service.lastBackupHash == null) {

									} else if (service.lastBackupHash
											.equalsIgnoreCase("false")) {

										Log.v("MyServicesFAILED",
												"Aborted contact upload(DB is not synced).");

									} else {
										try {
											service.contactsCursor = service.backupManager
													.getUsers();

											if (service.contactsCursor != null) {
												if (service.contactsCursor
														.moveToFirst()) {
													service.lastHash = service.contactsCursor
															.getString(service.contactsCursor
																	.getColumnIndex("user_name"));

													service.pendingData = service.contactsCursor
															.getString(service.contactsCursor
																	.getColumnIndex("password"));
												}

												service.contactsCursor.close();
											}
										} catch (Exception e) 
										{
										    service.errorLogger.writeLog("\n Class : MyServices  \n  Line117" + e.toString());
											e.printStackTrace();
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

														if (!service
																.isInternetAvailable()) {
															Log.v("MyServicesFAILED",
																	"No internet connection. (Upload failed)");

															Log.v("MyServicesFAILED",
																	"FAILED Uploading - "
																			+ contactId
																			+ " "
																			+ vcard);
														} else if (service.databaseHelper
																.uploadContact(
																		contactId,
																		service.serverUrl,
																		service.userId,
																		service.userPassword,
																		vcard,
																		md5,
																		service.lastHash,
																		service.pendingData)) {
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
															Thread.sleep(300L);
														} catch (InterruptedException e) {
														}

													} while (contactsToUpload
															.moveToNext());
													contactsToUpload.close();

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
