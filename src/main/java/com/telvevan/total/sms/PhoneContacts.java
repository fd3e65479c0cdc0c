package com.telvevan.total.sms;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The phone contacts offered as suggestions, sorted by name. entries maps each name to its number
 * as last loaded.
 */
final class PhoneContacts
{
	static Map entries = new HashMap();

	static ArrayList getContacts(Context context)
	{
		ArrayList contacts = new ArrayList();
		Cursor cursor = context.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Contact contact = new Contact();
				contact.name = cursor.getString(0);
				contact.phone = cursor.getString(1);
				if (contact.name != null && contact.phone != null) {
					contacts.add(contact);
					entries.put(contact.name, contact.phone);
				}
			}
			cursor.close();
		}
		Collections.sort(contacts, new ContactNameComparator());
		return contacts;
	}
}
