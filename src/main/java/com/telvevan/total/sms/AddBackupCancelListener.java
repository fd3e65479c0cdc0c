/*
 * Cancel listener tied to an AddToBackUpList; it keeps the activity reference but takes no action
 * when the dialog is cancelled.
 */
package com.telvevan.total.sms;

import android.content.DialogInterface;

final class AddBackupCancelListener  implements DialogInterface.OnCancelListener {

	final AddToBackUpList owner;
	
	AddBackupCancelListener(final AddToBackUpList addToBackUpList)
	{
		owner = addToBackUpList;
	}
	                                        
	public final void onCancel(final DialogInterface dialog)
	{
		// nothing
	}
}
