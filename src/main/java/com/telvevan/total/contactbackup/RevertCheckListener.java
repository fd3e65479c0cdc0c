/*
 * A dialog button handler that sets the activity's wifi check box back to checked, the same as
 * CancelRevertListener does on a cancel.
 */
package com.telvevan.total.contactbackup;

import android.content.DialogInterface;

final class RevertCheckListener implements DialogInterface.OnClickListener {

	final ContentProviderActivity activity;
	
	RevertCheckListener(ContentProviderActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.wifiCheckBox.setChecked(true);
	}
}
