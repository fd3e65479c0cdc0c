/*
 * Opens the anti-theft test screen from step 3 with the static password as its pass extra; it uses
 * startActivity, so no result comes back to step 3.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class TestStartListener implements View.OnClickListener {
	final CAntiTheptStep3Dlg dialog;

	TestStartListener(final CAntiTheptStep3Dlg dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(final View v) {
		Log.v("CAntiTheptStep3Dlg", "btnTest");
		final Intent iTest = new Intent(dialog.getApplicationContext(),
				CAntiTheptTestDlg.class);
		iTest.putExtra("pass", CAntiTheptStep3Dlg.password);
		dialog.startActivity(iTest);
	}
}
