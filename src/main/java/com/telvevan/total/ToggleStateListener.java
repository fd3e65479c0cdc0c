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

	ToggleStateListener(ToggleListAdapter adapter, ViewHolder listitemholder)
	{
		super(listitemholder);
		this.adapter = adapter;
	}

	@Override
	public final void onHolderClick(View view, ViewHolder listitemholder)
	{
		ListItemHolder listitemholder1;
		ListItemData listitemdata;
		listitemholder1 = (ListItemHolder)listitemholder;
		listitemdata = (ListItemData)listitemholder1.item;
		boolean flag;
		// The toggle has already changed when this runs, so flag is the new state.
		if (listitemholder1.toggleView.isChecked())
			flag = true;
		else
			flag = false;
		switch (listitemdata.kind)
		{
		default:
			break;

		// Kind 0 stores the block-on-SIM-change flag and mirrors it in the subtitle and in the
		// data, so rebinding keeps it.
		case 0:
			DeviceDatabase.setDeviceFlag("BlockOnSimChange", flag, CAntiTheftSettings.context);
			if (flag)
			{
				listitemdata.subtitle = "Block device on sim change is enabled";
				listitemdata.checked = true;
			} else
			{
				listitemdata.subtitle = "Block device on sim change is disabled";
				listitemdata.checked = false;
			}
			listitemholder1.subtitleView.setText(listitemdata.subtitle);
			break;

		// Kind 7: turning on only asks the system to add the admin, and the result returns with
		// request code 47. Turning off removes the admin here and marks the data off, so rebinding
		// keeps it.
		case 7:
			if (flag)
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
					Toast.makeText(CAntiTheftSettings.context, (new StringBuilder("Exception removed")).append(exception1.getMessage()).toString(), 1).show();
				}
			else
			try
			{
				adapter.settings.devicePolicyManager.removeActiveAdmin(adapter.settings.adminComponent);
				listitemdata.subtitle = "Uninstallation is not protected";
				listitemdata.checked = false;
				listitemholder1.subtitleView.setText(listitemdata.subtitle);
			}
			catch (Exception exception)
			{
				Toast.makeText(CAntiTheftSettings.context, (new StringBuilder("Exception on removeAdmin ")).append(exception.getMessage()).toString(), 1).show();
			}
			break;
		}
	}

}
