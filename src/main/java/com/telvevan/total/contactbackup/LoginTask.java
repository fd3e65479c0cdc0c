/*
 * Runs a login attempt off the main thread. onPreExecute shows dialog 2. doInBackground checks
 * connectivity, calls the web service with the Login's email, password, product key and account
 * flag, and sets internetAvailable, result and success, where only the result "1" counts as
 * success. onPostExecute then runs on the main thread and dismisses the dialog. On failure it
 * shows a message. On success it writes "true" into the configuration row with rowId 5 through the
 * Login's ContactDataHelper, starts ContentProviderActivity and finishes the Login screen.
 */
package com.telvevan.total.contactbackup;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

public final class LoginTask extends AsyncTask { 
	final Login   login;
	boolean   ready = true;
	boolean internetAvailable;
	String result;
	Boolean success;

	public LoginTask(Login login) {
		super();
		this.login = login;
	}

	protected final Object doInBackground(Object[] params) {
		NetworkChecker n = new NetworkChecker(login.getApplicationContext());
		
		if(n.isConnected())
		{
			internetAvailable = true;
			this.result = login.webService.login(login.email,login.password,login.productKey,login.accountFlag);
			if (result.equals("1")) 
				this.success = true;
			else
				this.success = false;
		}
		else
		{
			this.internetAvailable = false;
			this.success = false;
		}
			return "";
	}

	protected final void onPostExecute(Object output)
	{
		try{
			// dismissDialog throws when the dialog is not showing, and that case is ignored so the
			// result is still handled.
			login.dismissDialog(2);
		} catch (Exception e) {
		}
		
		if(!internetAvailable)
		{
			login.showMessage("Internet Connetion not available");
		}
		else if(success)
		{
			ContactDataHelper helper = login.backupManager;
			// The helper's shared handle may have been closed by an earlier upsert or
			// updateStatus, so it is reopened by path before the update.
			if (!helper.database.isOpen()) {
				helper.database = SQLiteDatabase.openDatabase(helper.databasePath, null, SQLiteDatabase.OPEN_READWRITE);
			}
			try {
				ContentValues values = new ContentValues();
				values.put("map_value", "true");
				Log.v("updateStatus tblConfiguration ",
						"no of row upadated " + helper.database.update("tblConfiguration", values, " rowId = 5 ", null));
			} catch (Exception e) {
			}
			Intent startContentProvider = new Intent(login,ContentProviderActivity.class);
			// CLEAR_TOP removes activities above an existing ContentProviderActivity instance
			// instead of stacking a new one on top.
			startContentProvider.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			login.startActivity(startContentProvider);
			login.finish();
		}
		else
		{
			// This branch is reached only with a non-null result, because doInBackground already
			// called equals on it. Codes 101 to 103 show the code itself, and any other value is
			// reported as unknown.
			if(result.equals("100"))
				login.showMessage("Plese check email id and Password");
			else if (result.equals("101"))
				login.showMessage("Error in Comunication Error code : " + result);
			else if (result.equals("102"))
				login.showMessage("Error in Comunication Error code : " + result);
			else if (result.equals("103"))
				login.showMessage("Error in Comunication Error code : " + result);
			else
				login.showMessage("Error in Comunication Error code :  unknown");
		}
		super.onPostExecute(output);
	}

	protected final void onPreExecute()
	{
		super.onPreExecute();
		login.showDialog(2);
	}
}
