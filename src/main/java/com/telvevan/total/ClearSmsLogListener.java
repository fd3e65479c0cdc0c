/*
 * Dialog button handler that empties the SMSReport table through DeviceDatabase, then clears the
 * owner's in-memory list and notifies its adapter, so the blocked-SMS list shows empty at once.
 */
package com.telvevan.total;

import android.content.DialogInterface;
import com.telvevan.scan.DeviceDatabase;

final class ClearSmsLogListener implements DialogInterface.OnClickListener {
	final CBlockedSms owner;
	ClearSmsLogListener(CBlockedSms owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeviceDatabase.clearTable("SMSReport",CBlockedSms.appContext);
		owner.getApplicationContext();
		owner.blockedItems.clear();
		owner.adapter.notifyDataSetChanged();
	}
}
