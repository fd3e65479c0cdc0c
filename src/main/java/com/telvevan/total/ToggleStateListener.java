package com.telvevan.total;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telvevan.scan.DeviceDatabase;

/**
 * Applies a row's toggle to a stored setting. The row's kind decides which setting it is.
 */
final class ToggleStateListener extends HolderClickListener
{
	final ToggleListAdapter adapter;

	ToggleStateListener(ToggleListAdapter adapter, ViewHolder holder)
	{
		super(holder);
		this.adapter = adapter;
	}

	@Override
	public final void onHolderClick(View view, ViewHolder holder)
	{
		ListItemHolder rowHolder;
		ListItemData item;
		rowHolder = (ListItemHolder)holder;
		item = (ListItemData)rowHolder.item;
		boolean on;
		// The toggle has already changed when this runs, so on is the new state.
		if (rowHolder.toggleView.isChecked())
			on = true;
		else
			on = false;
		switch (item.kind)
		{
		default:
			break;

		// Kind 0 stores the block-on-SIM-change flag and mirrors it in the subtitle and in the
		// data, so rebinding keeps it.
		case 0:
			DeviceDatabase.setDeviceFlag("BlockOnSimChange", on, CAntiTheftSettings.context);
			if (on)
			{
				item.subtitle = "Block device on sim change is enabled";
				item.checked = true;
			} else
			{
				item.subtitle = "Block device on sim change is disabled";
				item.checked = false;
			}
			rowHolder.subtitleView.setText(item.subtitle);
			break;

		// Kind 7: turning on only asks the system to add the admin, and the result returns with
		// request code 47. Turning off removes the admin here and marks the data off, so rebinding
		// keeps it.
		case 7:
			if (on)
				try
				{
					Intent intent = new Intent("android.app.action.ADD_DEVICE_ADMIN");
					intent.putExtra("android.app.extra.DEVICE_ADMIN", adapter.settings.adminComponent);
					intent.putExtra("android.app.extra.ADD_EXPLANATION", "NxAdmin");
					adapter.settings.startActivityForResult(intent, 47);
				}
				catch (Exception exception1)
				{
					exception1.printStackTrace();
					Toast.makeText(CAntiTheftSettings.context, "Exception removed" + exception1.getMessage(), Toast.LENGTH_LONG).show();
				}
			else
			try
			{
				adapter.settings.devicePolicyManager.removeActiveAdmin(adapter.settings.adminComponent);
				item.subtitle = "Uninstallation is not protected";
				item.checked = false;
				rowHolder.subtitleView.setText(item.subtitle);
			}
			catch (Exception exception)
			{
				Toast.makeText(CAntiTheftSettings.context, "Exception on removeAdmin " + exception.getMessage(), Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

}
