/*
 * Checks a typed anti-theft test command in CAntiTheptTestDlg and only reports the outcome;
 * nothing is located, locked or wiped. The text must hold locate, lock or wipe, then a space and
 * the password. The three are tried in that order and the first match shows its success alert; if
 * none matches, a toast echoes the text.
 */
package com.telvevan.total;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class CommandSendListener implements View.OnClickListener {
	final CAntiTheptTestDlg dialog;

	CommandSendListener(final CAntiTheptTestDlg dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(final View v) {
		Log.v("CAntiTheptTestDlg", "Send()");
		final EditText editCmd = (EditText) dialog
				.findViewById(R.id.editTextCmd);
		// The typed text and the password are both lowercased, as the SMS command receiver does.
		final String typed = editCmd.getText().toString().toLowerCase();
		final String password = String.valueOf(CAntiTheptTestDlg.password).toLowerCase();

		final AlertDialog.Builder builder = new AlertDialog.Builder(
				CAntiTheptTestDlg.context);
		builder.setTitle("Successful");
		builder.setPositiveButton("OK", null);
		builder.setCancelable(true);
		// contains matches anywhere in the text, so with password abcd the text "please locate
		// abcd now" passes, and "unlock abcd" passes as lock because it holds "lock abcd".
		if (typed.contains("locate " + password)) {
			builder.setMessage("Locate command successful.");
			builder.create().show();
		} else if (typed.contains("lock " + password)) {
			builder.setMessage("Lock command successful.");
			builder.create().show();
		} else if (typed.contains("wipe " + password)) {
			builder.setMessage("Wipe command successful.");
			builder.create().show();
		} else {
			Toast.makeText(dialog.getApplicationContext(),
					"Invalid command : " + typed, Toast.LENGTH_SHORT).show();
		}
	}
}
