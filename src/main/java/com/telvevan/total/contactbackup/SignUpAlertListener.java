package com.telvevan.total.contactbackup;

import android.content.DialogInterface;

/**
 * Click handler for the sign-up alert; onClick takes no action on any button.
 */
final class SignUpAlertListener implements DialogInterface.OnClickListener {

	// Store a reference to more conveniently access instance fields
	final SignUp signUp;
	
	// Keep a reference to the sign-up screen that shows the alert
	SignUpAlertListener(SignUp signUp) {
		this.signUp = signUp;
	}
	
	@Override
	public final void onClick(DialogInterface di, int which) {
	}
}
