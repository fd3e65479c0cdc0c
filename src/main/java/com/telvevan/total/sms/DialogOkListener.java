package com.telvevan.total.sms;

import android.content.DialogInterface;

/** "Ok" of the edit screen's message dialog; the click closes the dialog by itself. */
final class DialogOkListener implements DialogInterface.OnClickListener {
	final EditShedule owner;

	DialogOkListener(EditShedule owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
