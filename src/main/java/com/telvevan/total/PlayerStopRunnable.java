/*
 * Stops the lock screen's alarm player and frees it.
 */
package com.telvevan.total;

final class PlayerStopRunnable implements Runnable{
	final CLockedUIPre owner;
	PlayerStopRunnable(final CLockedUIPre owner){
		this.owner=owner;
	}
	@Override
	public final void run() {
		// Release must come after stop; once released, the player cannot be used again.
		owner.alarmPlayer.stop();
		owner.alarmPlayer.release();
	}
	}
