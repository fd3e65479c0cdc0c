/*
 * A dialog button handler that stores DISABLED as the wifi setting through backupManager; it is
 * the only code shown that writes DISABLED.
 */
package com.telvevan.total.contactbackup;

import android.content.DialogInterface;

final class SettingOffListener implements DialogInterface.OnClickListener {

	final ContentProviderActivity activity;
	
	SettingOffListener(ContentProviderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// Turn the setting off
		activity.backupManager.updateWifiSetting(SettingValues.DISABLED);
	}
}
