/*
 * Opens the system contact picker for the buddy screen, asking for phone entries, with request
 * code 1 so that the buddy activity's onActivityResult receives the chosen contact.
 */
package com.telvevan.total;

import android.content.Intent;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class ContactPickClickListener implements View.OnClickListener
{
	final CAntiTheftMngBuddy buddy;

	ContactPickClickListener(CAntiTheftMngBuddy buddy)
	{
		this.buddy = buddy;
	}

	@Override
	public final void onClick(View clickedView)
	{
		try
		{
			Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			intent.setType("vnd.android.cursor.dir/phone_v2");
			buddy.startActivityForResult(intent, 1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CAntiTheftLogin", e.getMessage());
			// If no activity can handle the pick, or anything else fails, the user sees a toast
			// instead.
			Toast.makeText(buddy.getApplicationContext(), "Contact are not available for this device", Toast.LENGTH_SHORT).show();
		}
	}
}
