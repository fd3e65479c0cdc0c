/*
 * Handles SMS_RECEIVED broadcasts. Each PDU is decoded, and the sender's last ten characters are
 * checked against the blocked list in the store. For every message it may also back up the text,
 * either for all contacts or only for numbers in the backup list. A blocked sender stops the
 * broadcast unless the body is an anti-theft or activation command. The whole PDU array is then
 * handed to MySMSRecivierServices, which saves the messages, and processing stops.
 */
package com.telvevan.total.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

public class SMSReceiver extends BroadcastReceiver {

	public SMSReceiver() {

	}

	/** An anti-theft command or an activation reply: its own receiver must still get it. */
	public static boolean isCommand(String body) {
		// Matching ignores case and finds a keyword anywhere in the body. For example, "Please
		// NXLOCATE now" counts as a command. A null body would throw.
		body = body.toLowerCase();
		return body.contains("nxlock")  ||  body.contains("nxlocate") ||
				body.contains("nxwipe") || body.contains("nxunlock") || 
				body.contains("nxmobsecactivation") || body.contains("nxtotalsecactivation");
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		// A new store is created for each broadcast.
		SmsStore smsStore = new SmsStore(context);
		Log.v("Message received", "Inside SMSReceiver:::::onReceive()");
			if (intent.getAction().equals(
					"android.provider.Telephony.SMS_RECEIVED")) {
				Log.v("Message received",
						"Inside SMSReceiver:::::onReceive()  abortBroadcast");

				// ---get the SMS message passed in---

				Intent responseIntent = null;

				Bundle bundle = intent.getExtras();
				SmsMessage[] msgs = null;
				try {
					// A broadcast with no extras is ignored.
					if (bundle != null) {
						// ---retrieve the SMS message received---
						Object[] pdus = (Object[]) bundle.get("pdus");
						msgs = new SmsMessage[pdus.length];
						for (int m = 0; m < msgs.length; m++) {
							msgs[m] = SmsMessage
									.createFromPdu((byte[]) pdus[m]);
							
							Log.v("SMS",
									"trail msg :"
											+ msgs[m].getMessageBody()
													.toString());
							Log.v("SMS from", msgs[m].getOriginatingAddress());
							Log.v("SMS Time",
									Long.valueOf(msgs[m].getTimestampMillis())
											.toString());

							String address = msgs[m]
									.getOriginatingAddress().trim();
							// the last ten characters, or the whole of a shorter number
							String numbertoCheck = address.substring(
									Math.max(0, address.length() - 10), address.length());
							
							// This keeps the last ten characters for the backup-list check. A
							// shorter address makes substring throw, and it then stays whole.
							try {
								address = address.substring(
										address.length() - 10, address.length());
							} catch (Exception e) {
							}
							
							
							Log.v("SMS from numbertoCheck : ", "numbertoCheck :" + numbertoCheck);
							Boolean isBlocked = smsStore
									.isBlockedNumber(numbertoCheck);
							if (isBlocked) {

								// The backup rules are the same for blocked and unblocked senders.
								// With "all contacts" on, every message is backed up. Otherwise a
								// message is backed up only when its cut address is in the backup
								// list.
								if (smsStore.isAutoBackupEnabled()) {
									if (smsStore.isAllContactBackupEnabled()) {
										Log.e("SMSBackUPAllSmsBackup",
												"Massage Backup Successfully");
										smsStore.backupSms(msgs[m]
												.getOriginatingAddress().trim(),
												msgs[m].getMessageBody()
														.toString(), 1);
									} else if (smsStore
											.hasBackupNumber(address)) {
										smsStore.backupSms(msgs[m]
												.getOriginatingAddress().trim(),
												msgs[m].getMessageBody()
														.toString(), 1);
										Log.e("SMSBackUP",
												"Massage Backup Successfully");
									}
								} else {
									Log.e("SmsSync", "Sms Backup Desibale");
								}

								
								AudioManager m_pAudioManager;
								m_pAudioManager  = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
								int m_iLastRingerMode=m_pAudioManager .getRingerMode(); 
								
								boolean iscontainNormalSMS = !isCommand(msgs[m].getMessageBody());
								
								
								if (iscontainNormalSMS) {
								
								// abortBroadcast only has effect on an ordered broadcast:
								// receivers of lower priority, such as the default messaging app,
								// never see the message. Commands are let through so their own
								// receiver still gets them.
								abortBroadcast();
								
								}
								
								// The full PDU array is passed on, not only this message, so the
								// service saves every part of the broadcast.
								responseIntent = new Intent(
										"com.telvevan.total.sms.MySMSRecivierServices").setPackage(context.getPackageName());
								responseIntent.putExtra("pdus", pdus);
								responseIntent.putExtra("m_iLastRingerMode",
										m_iLastRingerMode);
								
								context.startService(responseIntent);
								// Returning here skips any remaining PDUs in this loop. Only the
								// service handles them.
								return;
								
							}else {
							
							// A sender that is not blocked is only backed up, and the broadcast
							// goes on to other receivers.
							if (smsStore.isAutoBackupEnabled()) {
								if (smsStore.isAllContactBackupEnabled()) {
									Log.e("SMSBackUPAllSmsBackup",
											"Massage Backup Successfully");
									smsStore.backupSms(msgs[m]
											.getOriginatingAddress().trim(),
											msgs[m].getMessageBody()
													.toString(), 1);
								} else if (smsStore
										.hasBackupNumber(address)) {
									smsStore.backupSms(msgs[m]
											.getOriginatingAddress().trim(),
											msgs[m].getMessageBody()
													.toString(), 1);
									Log.e("SMSBackUP",
											"Massage Backup Successfully");
								}
							} else {
								Log.e("SmsSync", "Sms Backup Desibale");
							}
							
							Log.v("SMS Blocked","not blocked");	
							
							}
						}
					}
				} catch (Exception e) {

					// Any failure is printed, and the rest of the messages are skipped.
					e.printStackTrace();
				}
			}
	}
}
