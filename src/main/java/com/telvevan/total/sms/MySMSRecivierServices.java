/*
 * Saves incoming messages into the store. SMSReceiver starts this service with the raw "pdus"
 * array once it sees a blocked sender. Each PDU is decoded into an SmsMessage and saved as type
 * "1", with its timestamp in milliseconds turned into a string. The service does no background
 * work, so each start handles exactly one intent.
 */
package com.telvevan.total.sms;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.telephony.SmsMessage;
import android.util.Log;

public class MySMSRecivierServices extends Service {
	SmsStore smsStore;

	public MySMSRecivierServices() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		smsStore = new SmsStore(getApplicationContext());

		Log.v("MySMSRecivierServices", "[OnCreate]");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		Log.v("MySMSRecivierServices", "[onStartCommand]");

		try {
			// "pdus" is the raw PDU array taken from the SMS_RECEIVED broadcast. Every element
			// must be a byte array.
			Object[] pdus = (Object[]) intent.getExtras().getSerializable(
					"pdus");
			intent.getExtras().getInt("m_iLastRingerMode");

			SmsMessage[] msg = new SmsMessage[pdus.length];
			for (int m = 0; m < msg.length; m++) {
				SmsMessage smsMessage = SmsMessage
						.createFromPdu((byte[]) pdus[m]);
				msg[m] = smsMessage;
				Log.v("SMS", "trail msg :" + smsMessage.getMessageBody().toString());
				
				String address=smsMessage.getOriginatingAddress().trim();
				Log.v("SMS from ",  smsMessage.getOriginatingAddress());
				// The last ten characters of the trimmed address, or the whole address when it is
				// shorter.
				String numbertoCheck=address.substring(Math.max(0, address.length()-10),address.length()) ;
				Log.v("SMS from numbertoCheck MySMSRecivierServices : ",  "numbertoCheck MySMSRecivierServices:" + numbertoCheck);
				
				smsStore.isBlockedNumber(numbertoCheck);
				
				// Every decoded message is saved, and none is filtered here. For example, a
				// timestamp of 1700000000000 is stored as the string "1700000000000".
				smsStore.saveSms(smsMessage.getMessageBody().toString(), Long
						.valueOf(smsMessage.getTimestampMillis()).toString(),
						smsMessage.getOriginatingAddress().trim(), "1", "", 0,false);

			}
		} catch (Exception ex) {

		}
		// The system is not asked to recreate the service once it is killed, so intents that were
		// never delivered are lost.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
	}
}
