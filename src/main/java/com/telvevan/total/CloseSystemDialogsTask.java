/*
 * On each timer run, broadcasts a request to close open system dialogs, using the lock screen
 * owner as the sender.
 */
package com.telvevan.total;

import android.content.Intent;

import java.util.TimerTask;

final class CloseSystemDialogsTask extends TimerTask{
	final CLockedUIPre owner;
	CloseSystemDialogsTask(final CLockedUIPre owner){
		this.owner=owner;
	}
	@Override
	public final void run() {
		Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
	    owner.sendBroadcast(closeIntent);	
	}
}
