/*
 * Handles the auto-backup switch on the activity, writing ENABLED to the stored setting as soon as
 * it is turned on.
 */
package com.telvevan.total.contactbackup;

import android.widget.CompoundButton;

final class AutoBackupToggleListener implements CompoundButton.OnCheckedChangeListener {

	final ContentProviderActivity activity;
	AutoBackupToggleListener(ContentProviderActivity activity) {
		this.activity = activity;
	}
	
	// Setting the Auto backup preference 
	@Override
	public final void onCheckedChanged(CompoundButton cb, boolean isChecked) {
		if (isChecked == true) { 
			activity.backupManager.updateWifiSetting(SettingValues.ENABLED);
		}
		else {
			// Turning the switch off only shows this warning; nothing here stores DISABLED, so the
			// saved setting stays as it was.
			activity.showMessage("Disabling this setting can cost " +
					"money by accessing internet in much amount still do still do you want to disable..?");
		}
	}
}
