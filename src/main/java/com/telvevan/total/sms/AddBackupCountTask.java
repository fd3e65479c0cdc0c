/*
 * Runs the first phase of adding contacts to backup. Off the UI thread it resolves the chosen
 * contacts, adds up how many messages each one has, and records each number as a backup number.
 * Its results go into fields of the owning AddToBackUpList and into the static pendingCount.
 * onPostExecute then uses that count as the maximum of a horizontal progress dialog and starts
 * AddBackupWorkerRunnable.
 */
package com.telvevan.total.sms;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;

public final class AddBackupCountTask  extends AsyncTask
{
	Handler handler;
	boolean done;
	final AddToBackUpList owner;
	
	public AddBackupCountTask(final AddToBackUpList owner)
	{
		// The handler is bound to the thread that constructs the task, and the worker's final
		// result is posted through it.
		this.handler = new Handler();
		this.done = false;
		this.owner = owner;
	}
	
	private String computeCounts()
	{
		// Index 0 holds numbers and index 1 holds names, each joined by ';'. The two arrays are
		// matched by position.
		this.owner.resolvedContacts = this.owner.resolveContacts();
		this.owner.backupNumbers = this.owner.resolvedContacts[0].split(";");
		this.owner.backupNames = this.owner.resolvedContacts[1].split(";");
		final String[] numbers = owner.backupNumbers;
		AddToBackUpList.pendingCount = 0;
		int lastindex = 0;
		for(int i=0; i<numbers.length;i++)
		{
			final String pendingNumber = numbers[i];
			String shortnum = pendingNumber;
			try {
				// Keeps the last 10 characters, so +15551234567 is matched by the suffix pattern
				// %5551234567. A number such as 12345 is shorter than 10, so substring throws, the
				// exception is swallowed, and the full number is used.
				shortnum = pendingNumber.substring(pendingNumber.length() - 10, pendingNumber.length());
			} catch (Exception e) {
			}
			// Blocked numbers are counted from tblsms in smsStore's database instead of from the
			// SMS provider.
			if (!this.owner.smsStore.isBlockedNumber(pendingNumber)) {
				final Cursor providerMessages = owner.getContentResolver().query(Uri.parse("content://sms/"), null,
								"address LIKE ?", new String[] {"%" + shortnum}, "_id");
				if (providerMessages != null) {
					AddToBackUpList.pendingCount = (providerMessages.getCount() + AddToBackUpList.pendingCount);
				}
			} else {
				int previousCount = AddToBackUpList.pendingCount;
				Integer privateCount = 0;
				Cursor cursor = owner.smsStore.db.rawQuery("select * from tblsms where from_or_to LIKE ? ",
								new String[] {"%" + shortnum});
				if (cursor != null) {
					privateCount = cursor.getCount();
				}
				AddToBackUpList.pendingCount = (previousCount + privateCount.intValue());
			}
			owner.smsStore.addBackupNumber(pendingNumber, owner.backupNames[lastindex]);
			lastindex++;
		}
		return "";
	}
	protected final Object doInBackground(final Object... params)
	{
		return computeCounts();
	}
	
	protected final void onPostExecute(final Object result)
    {
		try
		{
			// Dismisses the dialog with id 2 that onPreExecute showed; any exception is ignored.
			owner.dismissDialog(2);
		}
		catch (final Exception e) {}
		final String[] numbers = owner.backupNumbers;
		owner.progressDialog = new ProgressDialog(owner);
    	owner.progressDialog.setCancelable(false);
    	owner.progressDialog.setMessage("Backup in progress...Please Wait");
    	owner.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    	owner.progressDialog.setProgress(0);
    	owner.progressDialog.setMax(AddToBackUpList.pendingCount);
    	owner.progressDialog.show();
		AddToBackUpList.resetBackupCount();
		// The worker thread starts only after the progress dialog is shown, because its result
		// runnable dismisses progressDialog.
		new Thread(new AddBackupWorkerRunnable(this)).start();
		super.onPostExecute((String) result);
    }
	
	protected final void onPreExecute()
    {
		super.onPreExecute();
		owner.showDialog(2);
    }
}
