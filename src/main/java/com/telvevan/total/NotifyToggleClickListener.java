/*
 * Click handler for the notify screen's SIM change checkbox that saves the new state and enables
 * or disables the contact fields, contact picker buttons and save button to match it.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

import com.telvevan.scan.DeviceDatabase;

/**
 * Toggle the availability of the notify contacts if the notify
 * on sim change is enabled
 *
 */
final class NotifyToggleClickListener implements View.OnClickListener
{
	final CAntiTheftNotify notify;

	NotifyToggleClickListener(CAntiTheftNotify notify)
	{
		this.notify = notify;
	}

	@Override
	public final void onClick(View v)
	{
		try
		{
			// The setting is saved before the widgets change, so if saving throws, the widgets
			// keep their previous state and the error is only logged.
			boolean isChecked = notify.simChangeCheckBox.isChecked();
			// save the setting
			DeviceDatabase.setSimChangeNotify(isChecked,
					notify.context);
			notify.contactField1.setEnabled(isChecked);
			notify.contactField2.setEnabled(isChecked);
			notify.selectContact1Button.setEnabled(isChecked);
			notify.selectContact2Button.setEnabled(isChecked);
			notify.saveButton.setEnabled(isChecked);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CAntiTheftNotify", e.getMessage());
		}
	}

}
