/*
 * Opens the system contact picker for anti-theft step 2 with request code 1, so the chosen contact
 * reaches CAntiTheptStep2Dlg's onActivityResult under that code. If starting the picker throws,
 * for example when no app handles the pick intent, the error is logged and a toast is shown.
 */
package com.telvevan.total;

import android.content.Intent;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class ContactPickListener implements View.OnClickListener {
	final CAntiTheptStep2Dlg dialog;

	ContactPickListener(final CAntiTheptStep2Dlg dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(final View v) {
		try {
			final Intent contactPickerIntent = new Intent(
					Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
			dialog.startActivityForResult(contactPickerIntent, 1);
		} catch (final Exception ex) {
			ex.printStackTrace();
			Log.v("CAntiTheptStep2Dlg", ex.getMessage());
			Toast.makeText(dialog.getApplicationContext(),
					"Contact are not available for this device",
					Toast.LENGTH_SHORT).show();
		}
	}
}
