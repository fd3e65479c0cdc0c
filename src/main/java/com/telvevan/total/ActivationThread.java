/*
 * Runs the online activation off the UI thread, trying three server addresses in turn for up to 30
 * rounds and reporting progress to the register screen's handler. Messages go only through
 * register.uiHandler: code 4 updates the progress text, code 1 dismisses the progress dialog and
 * code 2 shows the busy alert.
 */
package com.telvevan.total;

import android.os.Message;
import android.util.Log;

final class ActivationThread extends Thread{
	final CRegister register;
	ActivationThread(final CRegister register){
		this.register=register;
	}
	@Override
	public final void run() {
		Log.v("CRegister", "updateThread::run()");	
		int count=30;
		boolean isSuccess = false;
		// up to 30 rounds, each trying the three activation servers in turn
		while(count>0)
		{
			count--;
			// The attempt number is 30 minus count after the decrement, so the first round shows 1
			// and the last shows 30.
			register.uiHandler.sendMessage(Message.obtain(register.uiHandler,4,"Processing...(Server: N-SRV Attaempt: "+(30-count)+")"));
			
			isSuccess=register.processOnlineResponse("http://www.activation-one.example");
			if(isSuccess)break;
		
			isSuccess=register.processOnlineResponse("http://www.activation-two.example");
			if(isSuccess)break;
			
			isSuccess=register.processOnlineResponse("http://www.activation-three.example");
			if(isSuccess)break;

			// The pause of 100 ms happens only after all three addresses failed in a round.
			try{Thread.sleep(100);}catch(InterruptedException e){e.printStackTrace();}
		}
		
		if(isSuccess)
			Log.v("CRegister", "Activation request completed successfully.");
		else
			Log.v("CRegister", "Internal Error Occured you need to contact Customer Care");
		// The progress dialog is dismissed whether or not activation succeeded.
		register.uiHandler.sendMessage(Message.obtain(register.uiHandler,1));
		
		// count reaches 0 only when the thirtieth round has run.
		if(count==0)
			register.uiHandler.sendMessage(Message.obtain(register.uiHandler,2,""));
	}

}
