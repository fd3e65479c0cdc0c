/*
 * Dialog button handler held by CBlockedCalls; its onClick runs no code, so a press does only what
 * the dialog itself does.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	final CBlockedCalls owner;
	DismissListener(CBlockedCalls owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	} 

}
