/*
 * Stores the buddy data of anti-theft step 2 through saveBuddies and, only when that returns true,
 * opens step 3 with the static password as its pass extra. A false return shows an error alert and
 * keeps the user on step 2.
 */
package com.telvevan.total;

import android.app.AlertDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;

final class ProceedToStep3Listener implements View.OnClickListener {
	final CAntiTheptStep2Dlg dialog;

	ProceedToStep3Listener(final CAntiTheptStep2Dlg dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(final View v) {
		Log.v("CAntiTheptStep2Dlg", "Intent() CAntiTheptStep3Dlg.class");
		if (!dialog.saveBuddies()) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(
					CAntiTheptStep2Dlg.context);
			builder.setMessage("Error in storing data");
			builder.setTitle("Alert!");
			builder.setPositiveButton("OK", null);
			builder.setCancelable(true);
			builder.create().show();
		} else {
			try {
				final Intent viewIntent = new Intent(
						dialog.getApplicationContext(),
						CAntiTheptStep3Dlg.class);
				viewIntent.putExtra("pass", CAntiTheptStep2Dlg.password);
				// If step 3 cannot be started, the error is only logged and the user sees no
				// message.
				dialog.startActivityForResult(viewIntent, 0);

			} catch (final Exception ex) {
				ex.printStackTrace();
				Log.v("CAntiTheptStep2Dlg", ex.getMessage());
			}
		}
	}
}
