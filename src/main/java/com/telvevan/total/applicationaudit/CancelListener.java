/*
 * Handles the back-cancel of the progress dialog by doing nothing, so the running loader carries
 * on and its done runnable still installs the new list.
 */
package com.telvevan.total.applicationaudit;

import android.content.DialogInterface;

final class CancelListener implements DialogInterface.OnCancelListener {
	final ApplicationAuditCost activity;

	CancelListener(ApplicationAuditCost activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}
