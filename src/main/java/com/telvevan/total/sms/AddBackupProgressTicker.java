/*
 * Copies the static backupCount into the progress dialog. Like any view update, it must run on the
 * UI thread.
 */
package com.telvevan.total.sms;

final class AddBackupProgressTicker implements Runnable  {

	final AddToBackUpList owner;
	
	AddBackupProgressTicker(final AddToBackUpList addToBackUpList)
	{
		this.owner = addToBackUpList;
	}
	
	public final void run()

	{
		owner.progressDialog.setProgress(AddToBackUpList.backupCount);

	}
}
