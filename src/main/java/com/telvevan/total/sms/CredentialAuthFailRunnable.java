/*
 * Shows a red authentication-failure message in Setting's error text. It is posted when opening
 * the mail folder throws MessagingException.
 */
package com.telvevan.total.sms;

import android.graphics.Color;

final class CredentialAuthFailRunnable implements Runnable
{
	final GmailCredentialSaveTask owner;
	
	CredentialAuthFailRunnable(final GmailCredentialSaveTask gmailCredentialSaveTask)
	{
		this.owner = gmailCredentialSaveTask;
	}
	
	public final void run()
	{
		this.owner.owner.errorText.setTextColor(Color.RED);
		this.owner.owner.errorText.setText("Cant't authenticate check gmail id and password");
	}
}
