/*
 * Runs on the Timer thread, refreshes owner.connected through InternetStatus, and then posts an
 * InternetStatusUpdater so that the label is updated through the handler.
 */
package com.telvevan.total.contactbackup;

import java.util.TimerTask;

final class LoginTimerTask extends TimerTask {
	final Login   owner;

	LoginTimerTask(Login login)
	{
		super();
		this.owner = login;
	}

	public final void run(){
	    
	    owner.connected = owner.InternetStatus();
        owner.handler.post(new InternetStatusUpdater(this));
	}

   
}
