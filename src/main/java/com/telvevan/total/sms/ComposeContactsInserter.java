/*
 * Appends picked contacts to the compose dialog's contacts field, adding a comma after each name
 * and moving the caret to the end after each insert.
 */
package com.telvevan.total.sms;

import android.text.Selection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

final class ComposeContactsInserter implements Runnable
{
	final ComposeContactsPoster owner;
	private final ArrayList contacts;
	
	ComposeContactsInserter(ComposeContactsPoster poster, ArrayList contacts)
	{
		super();
		owner = poster;
		this.contacts = contacts;
	}
	
	public final void run()
	{
		final Iterator iterator = contacts.iterator();
		PickedContact contact;
		
		while(iterator.hasNext())
		{
			contact = (PickedContact) iterator.next();
			// The static inserting flag stays true through all the inserts and is reset to false
			// once, after the loop. An empty list still ends with the flag false.
			CustomMultiAutoCompleteTextView.inserting = true;
			owner.dialog.contactsField.insertText(contact.name);
			owner.dialog.contactsField.append(",");
			int position = owner.dialog.contactsField.length();
			// Puts the caret after the comma just appended; for "Ann," the position is 4.
			Selection.setSelection(owner.dialog.contactsField.getText(), position);
			System.out.println(contact.name);
			System.out.println(contact.number);
		}
		
		// Only prints every entry of the static PhoneContacts.entries map to standard output and
		// changes no state.
		for (Object item : PhoneContacts.entries.entrySet())
		{
		    final Map.Entry entry = (Map.Entry) item;
		    System.out.println(entry.getKey());
		    System.out.println(entry.getValue());
		}
		CustomMultiAutoCompleteTextView.inserting = false;
	}
}
