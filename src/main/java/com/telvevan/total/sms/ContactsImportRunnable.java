package com.telvevan.total.sms;

import android.text.Selection;

import java.util.ArrayList;

/** Puts the contacts picked for the edit screen into its receiver field, each followed by ",". */
final class ContactsImportRunnable implements Runnable {
	final EditShedule owner;
	private final ArrayList contacts;

	ContactsImportRunnable(EditShedule owner, ArrayList contacts) {
		this.owner = owner;
		this.contacts = contacts;
	}

	@Override
	public final void run() {
		CustomMultiAutoCompleteTextView.inserting = true;
		for (Object item : contacts) {
			owner.receiverView.insertText(((ScheduleRecord) item).title);
			owner.receiverView.append(",");
		}
		Selection.setSelection(owner.receiverView.getText(), owner.receiverView.length());
		CustomMultiAutoCompleteTextView.inserting = false;
	}
}
