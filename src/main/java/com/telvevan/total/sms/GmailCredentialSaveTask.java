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
				final com.android.a.b.f folder = new com.android.a.b.b.d(String.format("imap+ssl+://%s:%s@imap.gmail.com:993", URLEncoder.encode(owner.userIdInput.getText().toString()), URLEncoder.encode(
						owner.passwordInput.getText().toString()).replace("+", "%20"))).a("TelvevanSMSBackUp");
				if (!folder.b()) {
					Log.i("SmsBackUp",
							(new StringBuilder("Label '"))
									.append("TelvevanSMSBackUp")
									.append("' does not exist yet. Creating.")
									.toString());
					final com.android.a.b.g folderType = com.android.a.b.g.HOLDS_MESSAGES;
					folder.a();
				}
				folder.a(com.android.a.b.h.READ_WRITE);
				final String password = owner.passwordInput.getText().toString();
				final String userId = owner.userIdInput.getText().toString();
				final ContentValues values = new ContentValues();
				values.put("password", password);
				values.put("userid", userId);
				owner.dbHelper.db.update("tblsetting", values, "_id =1", null);
				owner.handler.post(new CredentialSavedRunnable(this));
			} catch (com.android.a.b.k e) {
				owner.handler.post(new CredentialAuthFailRunnable(this));
				Log.e("SmsBackUp", "Authication failed");
			}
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
