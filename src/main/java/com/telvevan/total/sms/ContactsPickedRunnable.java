package com.telvevan.total.sms;

import android.text.Selection;

import java.util.ArrayList;

/** Puts the contacts picked for forwarding into the receiver field, each followed by ",". */
final class ContactsPickedRunnable implements Runnable {
	final ForwordSMS owner;
	private final ArrayList contacts;

	ContactsPickedRunnable(ForwordSMS owner, ArrayList contacts) {
		this.owner = owner;
		this.contacts = contacts;
	}

	@Override
	public final void run() {
		CustomMultiAutoCompleteTextView.inserting = true;
		for (Object item : contacts) {
			owner.contactsView.insertText(((ScheduleRecord) item).title);
			owner.contactsView.append(",");
		}
		Selection.setSelection(owner.contactsView.getText(), owner.contactsView.length());
		CustomMultiAutoCompleteTextView.inserting = false;
	}
}
