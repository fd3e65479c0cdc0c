/*
 * Dialog button handler held by CBlockedSms; its onClick runs no code, so a press does only what
 * the dialog itself does.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class SmsDismissListener implements DialogInterface.OnClickListener {
	final CBlockedSms owner;
	SmsDismissListener(CBlockedSms owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
	} 

}
