package com.telvevan.total.sms;

import android.view.View;

/** Ok of the forward screen's large editor: its text goes back into the message field. */
final class ExpandOkClickListener implements View.OnClickListener {
	final ForwordSMS activity;

	ExpandOkClickListener(ForwordSMS activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.msgEdit.setText(activity.dialogEdit.getText());
		activity.msgEdit.setSelection(activity.msgEdit.getText().length());
		activity.dismissDialog(3);
	}
}
