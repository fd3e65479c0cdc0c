/*
 * Go button handler for the login screen that checks the typed password against the first stored
 * account value and, on a match, opens the settings screen for a result.
 */
package com.telvevan.total;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.io.IOException;

final class LoginGoClickListener implements View.OnClickListener
{
	final CAntiTheftLogin login;

	LoginGoClickListener(CAntiTheftLogin login)
	{
		this.login = login;
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("CAntiTheftLogin", "Go()");
		final String strPass = ((EditText)login.findViewById(R.id.editTextPass)).getText().toString();

		// An empty entry is rejected before any database work.
		if (strPass.length() == 0)
		{
			CAntiTheftLogin.showAlert("Invalid", "Please enter valid Password");
		}
		else
		{
			DatabaseHelper mDbHelper = new DatabaseHelper(CAntiTheftLogin.context);
			try
			{
				// The asset copy runs on every attempt; an IOException is turned into an Error,
				// which ends the click with an uncaught failure.
				mDbHelper.copyDatabaseFromAssets();
			}
			catch (IOException ioe)
			{
				throw new Error("Unable to create database");
			}
			try
			{
				mDbHelper.openDatabase();
				if (!mDbHelper.isOpen())
				{
					Log.v("CAntiTheftLogin", "Error in DB Opeing");
				}
				else
				{
					Cursor cur = mDbHelper.queryAccounts();
					// A cursor with no rows or no columns is treated as having no account.
					if (((0 == cur.getCount()) || (0 == cur.getColumnCount())))
					{
						CAntiTheftLogin.showAlert("Alert!", "No record found");
						cur.close();
						mDbHelper.close();
					}
					else
					{
						cur.moveToFirst();
						// Only column 0 of the first row is compared, as an exact, case-sensitive
						// match.
						if (!cur.getString(0).contentEquals(strPass))
						{
							CAntiTheftLogin.showAlert("Alert!", "Wrong Password");
							cur.close();
							mDbHelper.close();
						}
						else
						{
							Intent intent = new Intent(login.getApplicationContext(), CAntiTheftSettings.class);
							// Request code 0 identifies the settings result; the cursor and helper
							// are closed on each branch after use.
							login.startActivityForResult(intent, 0);
							cur.close();
							mDbHelper.close();
						}
					}
				}
			}
			catch (SQLException sqle)
			{
				throw sqle;
			}
		}
	}
}
