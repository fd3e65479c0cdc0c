/*
 * When a dialog is cancelled, this sets the activity's wifi check box back to checked, so the
 * switch-off is undone without any setting being written.
 */
package com.telvevan.total.contactbackup;

import android.content.DialogInterface;

final class CancelRevertListener implements DialogInterface.OnCancelListener {

	final ContentProviderActivity activity;
	
	CancelRevertListener(ContentProviderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		
		activity.wifiCheckBox.setChecked(true);
	}
}
