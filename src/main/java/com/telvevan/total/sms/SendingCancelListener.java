package com.telvevan.total.sms;

import android.content.DialogInterface;

/** Cancelling the forward screen's progress dialog only closes it; the sending goes on. */
final class SendingCancelListener implements DialogInterface.OnCancelListener {
	final ForwordSMS owner;

	SendingCancelListener(ForwordSMS owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
