/*
 * Checks the contacts chosen on the CAntiTheftNotify screen when save is clicked. An empty text
 * field clears the stored name and number for that contact. At least one contact must remain. The
 * activity closes only after saveContacts reports success.
 */
package com.telvevan.total;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;

final class NotifySaveListener
	implements View.OnClickListener
{
	final CAntiTheftNotify notifier;

	NotifySaveListener(CAntiTheftNotify notify)
	{
		notifier = notify;
	}

	@Override
	public final void onClick(View view)
	{
		Log.v("CAntiTheftNotify", "onClick");
		// Clearing a field discards the contact picked for it earlier, so that contact's name and
		// number are not saved.
		if (notifier.contactField1.length() == 0)
		{
			notifier.contact1Name = "";
			notifier.contact1Mobile = "";
		}
		if (notifier.contactField2.length() == 0)
		{
			notifier.contact2Name = "";
			notifier.contact2Mobile = "";
		}
		if (notifier.contact1Name.length() == 0 && notifier.contact1Mobile.length() == 0 && notifier.contact2Name.length() == 0
				&& notifier.contact2Mobile.length() == 0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(notifier.context);
			builder.setMessage("Please select valid contact");
			builder.setTitle("Alert!");
			builder.setPositiveButton("OK", null);
			builder.setCancelable(true);
			builder.create().show();
		} else
		if (!notifier.saveContacts())
		{
			// A false result from saveContacts leaves the activity open and shows an error alert.
			AlertDialog.Builder builder1 = new AlertDialog.Builder(notifier.context);
			builder1.setMessage("Error in storing data");
			builder1.setTitle("Alert!");
			builder1.setPositiveButton("OK", null);
			builder1.setCancelable(true);
			builder1.create().show();
		} else
		{
			notifier.finish();
		}
	}
}
