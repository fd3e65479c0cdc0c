/*
 * Texts the stored anti-theft code to every buddy that has a mobile number. The buddies are read
 * from the bundled database after it is copied from assets, and the number of texts sent picks the
 * alert.
 */
package com.telvevan.total;

import android.database.Cursor;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;

import com.telvevan.scan.DeviceDatabase;

import java.io.IOException;

/**
 * "Forgot" on the login screen: the secret code is texted to the buddies chosen at setup, never
 * shown on this phone.
 */
final class ForgotPasswordListener implements View.OnClickListener
{
	ForgotPasswordListener(CAntiTheftLogin login)
	{
	}

	@Override
	public final void onClick(View v)
	{
		Log.v("CAntiTheftLogin", "Forgot()");
		String code = DeviceDatabase.getAntiTheftPassword(CAntiTheftLogin.context);
		int sent = 0;
		if (code != null && code.length() != 0)
		{
			DatabaseHelper db = new DatabaseHelper(CAntiTheftLogin.context);
			try
			{
				// The copy runs before openDatabase on every click; if it fails, an Error ends the
				// click before any text is sent.
				db.copyDatabaseFromAssets();
			}
			catch (IOException ioe)
			{
				throw new Error("Unable to create database");
			}
			db.openDatabase();
			Cursor cur = db.queryBuddies();
			while (cur.moveToNext())
			{
				String mobNo = cur.getString(cur.getColumnIndex("MOBNO"));
				if (mobNo != null && mobNo.length() != 0)
				{
					SmsManager.getDefault().sendTextMessage(mobNo, null, "Security: the anti-theft secret code of your buddy's phone is " + code, null, null);
					sent++;
				}
			}
			cur.close();
			db.close();
		}
		// sent is still 0 when no code is stored or when no buddy has a number, so both cases show
		// this alert.
		if (sent == 0)
			CAntiTheftLogin.showAlert("Alert!", "No buddy to send the secret code to");
		else
			CAntiTheftLogin.showAlert("Secret code", "The secret code was sent by SMS to your buddies");
	}
}
