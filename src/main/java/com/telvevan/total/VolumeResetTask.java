/*
 * On each timer run, sets the music stream of the lock screen's audio manager to that stream's
 * maximum volume.
 */
package com.telvevan.total;

import android.media.AudioManager;

import java.util.TimerTask;

final class VolumeResetTask extends TimerTask{
	final CLockedUIPre owner;
	VolumeResetTask(final CLockedUIPre owner){
		this.owner=owner;
	}
	@Override
	public final void run() {
		// Flags 0 change the volume without showing the volume panel; failures are swallowed.
		try{owner.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, owner.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);} catch (Exception e) {e.printStackTrace();}	
	}
	}
