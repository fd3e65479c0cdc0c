/*
 * When its view is clicked, closes the settings activity's wipe dialog by cancelling it.
 */
package com.telvevan.total;

import android.view.View;

final class WipeDialogCancelListener
	implements View.OnClickListener
{
	final CAntiTheftSettings settings;

	WipeDialogCancelListener(CAntiTheftSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View view)
	{
		settings.wipeDialog.cancel();
	}
}
