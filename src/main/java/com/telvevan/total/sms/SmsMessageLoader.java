package com.telvevan.total.sms;

import android.content.Context;
import android.database.Cursor;

import com.android.mail.store.Flag;
import com.android.mail.store.Message;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Turns the tbl_sms_backup row at the cursor's position into a mail message for the Gmail label: a
 * received SMS (type 1) comes from its number to the account, a sent one goes the other way. The
 * cursor is not moved.
 */
final class SmsMessageLoader
{
	final List<Message> messages = new ArrayList<Message>();
	final String ownAddress;

	SmsMessageLoader(Context context, String ownAddress)
	{
		this.ownAddress = ownAddress;
	}

	final SmsMessageLoader load(Cursor cursor)
	{
		String address = cursor.getString(cursor.getColumnIndex("address"));
		String numberAddress = "\"" + address + "\" <" + address.replaceAll("[^0-9A-Za-z+]", "") + "@sms.invalid>";
		long date;
		try {
			date = Long.parseLong(cursor.getString(cursor.getColumnIndex("date")));
		} catch (Exception e) {
			date = System.currentTimeMillis();
		}
		boolean sent = cursor.getInt(cursor.getColumnIndex("type")) == 2;
		Message message = new Message();
		message.setHeader("From", sent ? ownAddress : numberAddress);
		message.setHeader("To", sent ? numberAddress : ownAddress);
		message.setHeader("Subject", "SMS with " + address);
		message.setHeader("Date", new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(date)));
		message.setBody(cursor.getString(cursor.getColumnIndex("body")));
		message.setFlags(cursor.getInt(cursor.getColumnIndex("read")) == 1 ? new Flag[] {Flag.SEEN} : new Flag[0]);
		messages.add(message);
		return this;
	}
}
