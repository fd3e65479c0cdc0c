/*
 * Cancel listener that holds the Login screen. Its onCancel does nothing, so cancelling triggers
 * no further action.
 */
package com.telvevan.total.contactbackup;

import android.content.DialogInterface;

final class LoginCancelListener implements DialogInterface.OnCancelListener {
	final Login   login;

	LoginCancelListener(Login login)
	{
		this.login = login;
	}

	public final void onCancel(DialogInterface dialog){}
}
