/*
 * Validates the two password fields of anti-theft step 1 and, when both pass, opens step 2 with
 * the password as the pass extra. Both entries must be at least 4 characters, and after that they
 * must be equal; each failure shows its own message and the screen stays open.
 */
package com.telvevan.total;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

final class PasswordCheckListener implements View.OnClickListener {
	final CAntiTheptStep1Dlg dialog;

	PasswordCheckListener(final CAntiTheptStep1Dlg dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(final View v) {
		final EditText etPass1 = (EditText) dialog
				.findViewById(R.id.editTextPass1);
		final EditText etPass2 = (EditText) dialog
				.findViewById(R.id.editTextPass2);
		final String pass1 = etPass1.getText().toString();
		final String pass2 = etPass2.getText().toString();

		// Length is tested first, so "abc" in both fields gets the length toast rather than a
		// mismatch alert; equals is case sensitive, so "Abcd" and "abcd" count as a mismatch.
		if (pass1.length() < 4 || pass2.length() < 4) {
			Toast.makeText(
					dialog.getApplicationContext(),
					"Password should be at least 4 characters",
					Toast.LENGTH_SHORT).show();
		} else if (!pass1.equals(pass2)) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					CAntiTheptStep1Dlg.context);
			builder.setMessage("Password mismatch");
			builder.setTitle("Alert!");
			builder.setPositiveButton("OK", null);
			builder.setCancelable(true);
			builder.create().show();
		} else {
			Log.v("CAntiTheptStep1Dlg", "Intent() CAntiTheptStep1Dlg.class");
			try {
				final Intent viewIntent = new Intent(
						dialog.getApplicationContext(),
						CAntiTheptStep2Dlg.class);
				viewIntent.putExtra("pass", etPass1.getText().toString());
				// Request code 0 brings step 2's result back to CAntiTheptStep1Dlg's
				// onActivityResult; if the start throws, the error is only logged and the user
				// sees no message.
				dialog.startActivityForResult(viewIntent, 0);

			} catch (final Exception ex) {
				ex.printStackTrace();
				Log.v("CAntiTheptStep1Dlg", ex.getMessage());
			}
		}
	}
}
