package com.telvevan.total.sms;

import java.util.ArrayList;

/** Puts the contacts picked for forwarding into the receiver field, each followed by ",". */
final class ContactsPickedRunnable extends ContactsImportRunnable {
	ContactsPickedRunnable(ForwordSMS owner, ArrayList contacts) {
		super(owner.contactsView, contacts);
	}
}
