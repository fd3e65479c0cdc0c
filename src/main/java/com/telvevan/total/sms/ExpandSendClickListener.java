package com.telvevan.total.sms;

import android.view.View;
import android.widget.Toast;

/** Send button of the forward screen's large editor (dialog 3). */
final class ExpandSendClickListener implements View.OnClickListener {
	final ForwordSMS activity;

	ExpandSendClickListener(ForwordSMS activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String text = activity.dialogEdit.getText().toString();
		if (text.trim().equals("")) {
			Toast.makeText(activity.getApplicationContext(), "Message Can not blank", Toast.LENGTH_LONG).show();
			return;
		}
		activity.numbers = activity.buildNumbers();
		if (activity.valid) {
			if (ForwordSMS.validateReceivers(activity.numbers, text))
				new SendSmsTask(activity).execute(new String[] { text });
			else
				activity.showMessage("At least one valid receiver required and message field can't blanck");
		}
	}
}
