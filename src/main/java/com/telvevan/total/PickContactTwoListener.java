/*
 * Opens the system contact picker for phone entries and asks for the result with request code 2;
 * PickContactOneListener uses code 1 for the first contact.
 */
package com.telvevan.total;

import android.content.Intent;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class PickContactTwoListener
	implements View.OnClickListener
{

	final CAntiTheftNotify notifier;

	PickContactTwoListener(CAntiTheftNotify notify)
	{
		notifier = notify;
	}

	@Override
	public final void onClick(View view)
	{
		try
		{
			Intent intent = new Intent("android.intent.action.PICK", ContactsContract.Contacts.CONTENT_URI);
			// setType clears the data URI set by the constructor, so the picker is chosen by the
			// phone item type alone.
			intent.setType("vnd.android.cursor.dir/phone_v2");
			notifier.startActivityForResult(intent, 2);
		}
		catch (Exception exception)
		{
			// If no app can handle the pick, startActivityForResult throws; the error is logged
			// and shown as a short toast.
			exception.printStackTrace();
			Log.v("CAntiTheftNotify", exception.getMessage());
			Toast.makeText(notifier.getApplicationContext(), "Contact are not available for this device", Toast.LENGTH_SHORT).show();
		}
	}
}
