package com.telvevan.total.sms;

import android.content.DialogInterface;

/** "Ok" of the forward screen's message dialog; the click closes the dialog by itself. */
final class OkDialogListener implements DialogInterface.OnClickListener {
	final ForwordSMS owner;

	OkDialogListener(ForwordSMS owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
