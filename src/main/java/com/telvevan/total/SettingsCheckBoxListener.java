/*
 * Each time the SIM change checkbox is clicked, stores its current state through
 * DeviceDatabase.setSimChangeNotify, using the settings activity's static context.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

import com.telvevan.scan.DeviceDatabase;

final class SettingsCheckBoxListener
	implements View.OnClickListener
{
	final CAntiTheftSettings settings;

	SettingsCheckBoxListener(CAntiTheftSettings settings)
	{
		this.settings = settings;
	}

	@Override
	public final void onClick(View view)
	{
		Log.v("CAntiTheftLogin", "CheckBox()");
		DeviceDatabase.setSimChangeNotify(settings.simChangeCheckBox.isChecked(), CAntiTheftSettings.context);
	}
}
