/*
 * Orders Contact objects by name, ignoring case, so "bob" sorts before "Carl". Passing any other
 * type throws ClassCastException.
 */
package com.telvevan.total.sms;

import java.util.Comparator;

final class ContactNameComparator implements Comparator 
{
	
	ContactNameComparator()
	{
		super();
	}
	
	public final int compare(final Object first, final Object second)
	{
		final Contact contact = (Contact) first;
		final Contact contact2 = (Contact) second;
		return contact.name.compareToIgnoreCase(contact2.name);
	}
}
