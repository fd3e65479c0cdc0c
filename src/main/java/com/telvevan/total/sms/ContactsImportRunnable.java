package com.telvevan.total.sms;

import android.text.Selection;

import java.util.ArrayList;

/** Puts the contacts picked for the edit screen into its receiver field, each followed by ",". */
class ContactsImportRunnable implements Runnable {
	private final CustomMultiAutoCompleteTextView receiverView;
	private final ArrayList contacts;

	ContactsImportRunnable(EditShedule owner, ArrayList contacts) {
		this(owner.receiverView, contacts);
	}

	ContactsImportRunnable(CustomMultiAutoCompleteTextView receiverView, ArrayList contacts) {
		this.receiverView = receiverView;
		this.contacts = contacts;
	}

	@Override
	public final void run() {
		CustomMultiAutoCompleteTextView.inserting = true;
		for (Object item : contacts) {
			receiverView.insertText(((PickedContact) item).name);
			receiverView.append(",");
		}
		Selection.setSelection(receiverView.getText(), receiverView.length());
		CustomMultiAutoCompleteTextView.inserting = false;
	}
}
