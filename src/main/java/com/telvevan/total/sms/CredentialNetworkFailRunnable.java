/*
 * Shows a red no-internet message in Setting's error text. It is posted when NetworkChecker
 * reports no connection, before any login is tried.
 */
package com.telvevan.total.sms;

import android.graphics.Color;

final class CredentialNetworkFailRunnable implements Runnable
{
	final GmailCredentialSaveTask owner;
	
	CredentialNetworkFailRunnable(final GmailCredentialSaveTask gmailCredentialSaveTask)
	{
		this.owner = gmailCredentialSaveTask;
	}
	
	public final void run()
	{
		this.owner.owner.errorText.setTextColor(Color.RED);
		this.owner.owner.errorText.setText("Internet not available");
	}
}
