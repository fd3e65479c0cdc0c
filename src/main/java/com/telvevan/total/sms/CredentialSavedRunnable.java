/*
 * Shows a green success message in Setting's error text, after the credentials opened the mail
 * folder and were written to tblsetting.
 */
package com.telvevan.total.sms;

import android.graphics.Color;

final class CredentialSavedRunnable  implements Runnable
{
	final GmailCredentialSaveTask owner;
	
	CredentialSavedRunnable(final GmailCredentialSaveTask gmailCredentialSaveTask)
	{
		this.owner = gmailCredentialSaveTask;
	}
	
	public final  void run()
	{
		this.owner.owner.errorText.setTextColor(Color.GREEN);
		this.owner.owner.errorText.setText("Setting saved succesfully");
	}
}
