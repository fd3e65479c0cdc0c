/*
 * Checks each incoming text against the blocking settings in GlobalSettingsConf and, for a blocked
 * one, stops the broadcast and records the text. The sender's number is cleaned, then looked up in
 * the contacts to choose which rule applies. Each message part of the broadcast is handled on its
 * own, and any failure is logged and ends the handling.
 */
package com.telvevan.total;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telephony.SmsMessage;
import android.util.Log;

import com.telvevan.scan.DeviceDatabase;
import com.telvevan.total.sms.SMSReceiver;

/**
 * SMS counterpart of CCallReceiver. With "SMSPro" on, a text from a contact is blocked when
 * "SMSBlkFCon" is on, one from a non-contact when "SMSBlkFNCon" is on, and one from a black-listed
 * sender always; anti-theft commands and activation replies never are. A blocked text is kept
 * from later receivers, recorded in SMSReport and, with "SMSNotify" on, notified through
 * CCallParserSrv.
 */
public class CSMSReceiver extends BroadcastReceiver
{
	/**
	 * The display name of the contact with this number, or null when no contact has it.
	 */
	private static String contactName(Context context, String number)
	{
		String name = null;
		// An empty number skips the lookup and counts as a non-contact.
		if (number.length() != 0)
		{
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
			Cursor cursor = context.getContentResolver().query(uri,
					new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
			if (cursor != null)
			{
				if (cursor.moveToFirst())
					name = cursor.getString(0) == null ? "" : cursor.getString(0);
				cursor.close();
			}
		}
		return name;
	}

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Log.v("CSMSReceiver", "onReceive()");
		try
		{
			SharedPreferences settings = context.getSharedPreferences("GlobalSettingsConf", Context.MODE_PRIVATE);
			// With protection off nothing is read and the broadcast goes on untouched.
			if (settings.getInt("SMSPro", 0) == 0)
				return;

			// Each PDU is one received message part, so a long text is tested part by part.
			Object[] pdus = (Object[]) intent.getExtras().get("pdus");
			for (Object pdu : pdus)
			{
				SmsMessage sms = SmsMessage.createFromPdu((byte[]) pdu);
				// As in sms.SMSReceiver: they must reach CSmsCommandReceiver and CActivationReceiver.
				if (SMSReceiver.isCommand(sms.getMessageBody()))
					continue;
				// Cleaned as CCallReceiver cleans a caller's number.
				String from = sms.getOriginatingAddress() == null ? "" : sms.getOriginatingAddress();
				// Example: "+91 98765-43210" becomes "9876543210"; "+91" is dropped wherever it
				// occurs, not only at the start.
				from = from.replace("-", "").replace(" ", "").replace("+91", "");
				String name = contactName(context, from);

				String message;
				// The contact rules come first; a contact with SMSBlkFCon off, or a non-contact
				// with SMSBlkFNCon off, still falls through to the black list.
				if (name != null && settings.getInt("SMSBlkFCon", 0) == 1)
					message = "Contacts user SMS Blocked Successfully.";
				else if (name == null && settings.getInt("SMSBlkFNCon", 0) == 1)
					message = "NotContacts user SMS Blocked Successfully.";
				else if (DeviceDatabase.isBlocked(1, from, context))
					message = "BlackListed user SMS Blocked Successfully.";
				else
					continue;

				// abortBroadcast only has an effect on an ordered broadcast, which the SMS
				// received broadcast is.
				abortBroadcast();
				DatabaseHelper db = new DatabaseHelper(context);
				// The database is copied from the assets before it is opened.
				db.copyDatabaseFromAssets();
				db.openDatabase();
				// The time is stored as milliseconds since the epoch, written as a string.
				db.insertSmsReport("" + System.currentTimeMillis(), name == null ? "" : name, from, sms.getMessageBody());
				db.close();

				if (settings.getInt("SMSNotify", 0) == 1)
					context.startService(new Intent(context, CCallParserSrv.class).putExtra("notify", message));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CSMSReceiver", "" + e.getMessage());
		}
	}
}
