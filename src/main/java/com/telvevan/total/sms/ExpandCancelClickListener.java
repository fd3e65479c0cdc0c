package com.telvevan.total.sms;

import android.view.View;

/** Cancel of the forward screen's large editor. */
final class ExpandCancelClickListener implements View.OnClickListener {
	final ForwordSMS activity;

	ExpandCancelClickListener(ForwordSMS activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dismissDialog(3);
	}
}
