/*
 * Appends picked contacts to the schedule screen's receiver field, adding a comma after each name
 * and moving the caret to the end after each one.
 */
package com.telvevan.total.sms;

import android.text.Selection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class ContactInsertTask implements Runnable
{
	private final ArrayList contacts;
    final ContactInsertPoster owner;
	ContactInsertTask(final ContactInsertPoster poster, final	ArrayList contacts)
	{
		this.owner = poster;
		this.contacts = contacts;
	}
	
	public final  void run()
	{
		final Iterator iterator = contacts.iterator();
		PickedContact contact;
		
		while(iterator.hasNext())
		{
			contact = (PickedContact) iterator.next();
			// The static inserting flag is set for every contact but cleared only once, after the
			// debug printing below. With no contacts it is just set to false.
			CustomMultiAutoCompleteTextView.inserting = true;
			owner.shedule.receiverField.insertText(contact.name);
			owner.shedule.receiverField.append(",");
			int position = owner.shedule.receiverField.length();
			// Puts the caret after the comma, so "Bo," leaves the caret at position 3.
			Selection.setSelection(owner.shedule.receiverField.getText(), position);
			System.out.println(contact.name);
			System.out.println(contact.number);
		}
		
		// Only prints each PhoneContacts.entries key and value to standard output; nothing is
		// modified.
		for (Object item : PhoneContacts.entries.entrySet())
		{
		    final Map.Entry entry = (Map.Entry) item;
		    System.out.println(entry.getKey());
		    System.out.println(entry.getValue());
		}
		CustomMultiAutoCompleteTextView.inserting = false;
	}
}
