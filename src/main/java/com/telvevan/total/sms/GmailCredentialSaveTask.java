/*
 * Checks the entered mail credentials in the background and saves them only if a login works.
 * Without a network connection it posts a failure and stops. Otherwise it logs in to Gmail over
 * IMAP with SSL, creates the TelvevanSMSBackUp folder if it is missing, and opens it read-write.
 * Each outcome posts a status runnable to Setting's handler, and the dialog with id 2 brackets the
 * whole run.
 */
package com.telvevan.total.sms;

import android.content.ContentValues;
import android.os.AsyncTask;
import android.util.Log;
import com.telvevan.total.contactbackup.NetworkChecker;

import java.net.URLEncoder;

public final class GmailCredentialSaveTask extends AsyncTask
{
	boolean active;
	Boolean authResult;
	boolean finished;
	final Setting owner;
	
	public GmailCredentialSaveTask(final Setting setting)
	{
		this.active = true;
		this.owner = setting;
	}
	
	private String checkAndSave()
	{
		if (!new NetworkChecker(owner.getApplicationContext()).isConnected()) {
			this.finished = false;
			this.authResult = false;
			owner.handler.post(new CredentialNetworkFailRunnable(this));
		} else {
			try {
				// URLEncoder turns a space into '+', which is then replaced with %20, so "a b"
				// becomes "a%20b". A literal '+' is already encoded as %2B and is left alone.
				final com.android.mail.store.Folder folder = new com.android.mail.imap.ImapStore(String.format("imap+ssl+://%s:%s@imap.gmail.com:993", URLEncoder.encode(owner.userIdInput.getText().toString()), URLEncoder.encode(
						owner.passwordInput.getText().toString()).replace("+", "%20"))).getFolder("TelvevanSMSBackUp");
				if (!folder.exists()) {
					Log.i("SmsBackUp",
							"Label '" + "TelvevanSMSBackUp" + "' does not exist yet. Creating.");
					final com.android.mail.store.FolderType folderType = com.android.mail.store.FolderType.HOLDS_MESSAGES;
					folder.create();
				}
				folder.open(com.android.mail.store.OpenMode.READ_WRITE);
				final String password = owner.passwordInput.getText().toString();
				final String userId = owner.userIdInput.getText().toString();
				final ContentValues values = new ContentValues();
				values.put("password", password);
				values.put("userid", userId);
				// A MessagingException thrown by any step above skips this update, so only
				// credentials that opened the folder are written to row 1.
				owner.dbHelper.db.update("tblsetting", values, "_id =1", null);
				owner.handler.post(new CredentialSavedRunnable(this));
			} catch (com.android.mail.store.MessagingException e) {
				owner.handler.post(new CredentialAuthFailRunnable(this));
				Log.e("SmsBackUp", "Authication failed");
			}
			// After any login attempt finished is true, whether or not it succeeded; only the
			// no-network path leaves it false.
			this.finished = true;
		}
		return "";
	}
	
	protected final Object doInBackground(Object[] params)
	{
		return this.checkAndSave();
	}
	
	protected final void onPostExecute(final Object result)
	{
		try
		{
			owner.dismissDialog(2);
		}
		catch (Exception e) {}
		super.onPostExecute((String) result);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		owner.showDialog(2);
	}
}
