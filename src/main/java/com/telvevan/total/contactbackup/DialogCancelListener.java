/*
 * Cancel listener for SignUp's progress dialog; cancelling takes no extra action, so the dialog
 * simply closes.
 */
package com.telvevan.total.contactbackup;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener 
{
	final SignUp activity;		
	
	DialogCancelListener(SignUp signUp)
	{
		this.activity = signUp;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog)
	{
	
	}
}
