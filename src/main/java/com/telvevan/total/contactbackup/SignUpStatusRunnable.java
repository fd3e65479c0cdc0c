/*
 * Sets SignUp's internet status label to a red "not available" or a green "available" message from
 * the latest isOnline value. It is posted through the activity's Handler, so it runs on the main
 * thread, where views may be changed.
 */
package com.telvevan.total.contactbackup;

import android.graphics.Color;

final class SignUpStatusRunnable implements Runnable
{
	final SignUpTimerTask task;
	
	SignUpStatusRunnable(SignUpTimerTask timerTask)
	{
		this.task = timerTask;
	}
	  
	@Override
	public final void run()
	{
	    // isOnline is assigned just before this runnable is posted, so the unboxing never sees
	    // null.
	    if (!this.task.activity.isOnline.booleanValue()) 
	    {
	       this.task.activity.internetStatusText.setText("Internet not available");
	       this.task.activity.internetStatusText.setTextColor(Color.RED);
	    }
	    else 
	    {
	    	this.task.activity.internetStatusText.setText("Internet available");
	    	this.task.activity.internetStatusText.setTextColor(Color.GREEN);
	    }
	}
}
