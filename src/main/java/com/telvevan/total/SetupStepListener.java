/*
 * When clicked, starts CAntiTheptStep1Dlg for a result from the setup activity. If it cannot be
 * started, the error is only printed and logged.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;

final class SetupStepListener
	implements View.OnClickListener
{
	final CAntiTheptSetupDlg dialog;

	SetupStepListener(CAntiTheptSetupDlg setupdlg)
	{
		dialog = setupdlg;
	}

	@Override
	public final void onClick(View view)
	{
		Log.v("CAntiTheptSetupDlg", "Intent() CAntiTheptStep1Dlg.class");
		try
		{
			Intent intent = new Intent(dialog.getApplicationContext(), CAntiTheptStep1Dlg.class);
			// The result comes back to the setup activity's onActivityResult with request code 0.
			dialog.startActivityForResult(intent, 0);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			Log.v("CAntiTheptSetupDlg", exception.getMessage());
		}
	}
}
