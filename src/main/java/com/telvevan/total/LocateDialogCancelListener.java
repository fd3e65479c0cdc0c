/*
 * When its view is clicked, closes the settings activity's locate dialog by cancelling it.
 */
package com.telvevan.total;

import android.view.View;

final class LocateDialogCancelListener
	implements View.OnClickListener
{
	final CAntiTheftSettings settings;

	LocateDialogCancelListener(CAntiTheftSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View view)
	{
		settings.locateDialog.cancel();
	}

}
