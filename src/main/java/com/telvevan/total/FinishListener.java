/*
 * Ends anti-theft setup from step 3: sets the antscmp preference flag, returns RESULT_OK with an
 * empty intent and closes the screen.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

final class FinishListener implements View.OnClickListener {
	final CAntiTheptStep3Dlg dialog;

	FinishListener(final CAntiTheptStep3Dlg dlg) {
		dialog = dlg;
	}

	@Override
	public final void onClick(final View v) {
		Log.v("CAntiTheptStep3Dlg", "Finish");
		CAntiTheptStep3Dlg.setPreferenceFlag("antscmp");
		final Intent intent = new Intent();
		// An activity embedded in a parent must set its result on the parent, so the parent gets
		// it when one exists.
		if(dialog.getParent() == null)
			dialog.setResult(Activity.RESULT_OK, intent);
		else
			dialog.getParent().setResult(Activity.RESULT_OK, intent);
		dialog.finish();
	}
}
