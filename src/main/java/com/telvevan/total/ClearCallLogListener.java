/*
 * Dialog button handler that empties the CALLReport table through DeviceDatabase, then clears the
 * owner's in-memory list and notifies its adapter, so the blocked-calls list shows empty at once.
 */
package com.telvevan.total;

import android.content.DialogInterface;
import com.telvevan.scan.DeviceDatabase;

final class ClearCallLogListener implements DialogInterface.OnClickListener {
	final CBlockedCalls owner;
	ClearCallLogListener(CBlockedCalls owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DeviceDatabase.clearTable("CALLReport",CBlockedCalls.appContext);
		owner.getApplicationContext();
		owner.blockedItems.clear();
		owner.adapter.notifyDataSetChanged();
	}
}
