/*
 * Runs on a timer to bring the locked screen back to the front, using the saved long value
 * "lckpse" to decide what to do. Value 5 makes the run do nothing. Value 0 is first set to 1 and
 * the screen is started with CLEAR_TOP. Any run that does not return then writes 0, starts the
 * screen again without CLEAR_TOP, waits 200 ms and broadcasts a request to close system dialogs.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;

import java.util.TimerTask;

final class LockScreenRestartTask extends TimerTask{
	final CLockedUIPre owner;
	
	LockScreenRestartTask(final CLockedUIPre owner){
		this.owner=owner;
	}
	@Override
	public final void run() {
		try{
			Log.v("CLockedUI","scheduleAtFixedRate::run()");
			// The screen-off check only logs and does not change the flow.
			if(!CScreenReceiver.wasScreenOn)
				Log.v("CLockedUI","wasScreenOn():off");
			
			long pauseState=CLockedUIPre.readLongPref("lckpse");
			Log.v("CLockedUI","StartFrontThreadFun():"+pauseState);
			// Traced: a stored 0 becomes 1, starts the screen, then falls through and ends as 0
			// after a second start; a stored 1 skips straight to writing 0.
			if(pauseState==0)
			{
				CLockedUIPre.writeLongPref("lckpse", 1);
				Intent intent = new Intent(owner.getApplicationContext(),CLockedUI.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|
						Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP|
						 Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				intent.putExtra("statusmsg", owner.message);
				owner.startActivity(intent);						
			}
			else if(pauseState==5)
				return;
			CLockedUIPre.writeLongPref("lckpse", 0);
			Intent intent = new Intent(owner.getApplicationContext(),CLockedUI.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP|
					Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("statusmsg", owner.message);
			owner.startActivity(intent);						
			// The short pause lets the started screen come up before the system dialogs are asked
			// to close.
			try {Thread.sleep(200);} catch (InterruptedException e) {e.printStackTrace();}
			Intent closeIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        	closeIntent.putExtra("reason", "die");
        	owner.sendBroadcast(closeIntent);
		}catch(Exception e){e.printStackTrace();}
	}	 
	}
