/*
 * Runs on the register screen's thread and turns worker messages into UI changes: code 1 dismisses
 * the progress dialog, 2 shows the busy alert, 3 shows the text in msg.obj as an alert, and 4
 * replaces the progress text.
 */
package com.telvevan.total;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

final class RegisterHandler extends Handler{
	final CRegister register;
	
	RegisterHandler(final CRegister register){
		this.register=register;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		String message=null;
		AlertDialog.Builder ad1;
		switch(msg.what)
		{
			case 1:
				register.progressDialog.dismiss();	
			break;
			
			case 2:
		         // Both alerts are built on CRegister.appContext and have an OK button that only
		         // closes them.
		         ad1 = new AlertDialog.Builder(CRegister.appContext);
		        ad1.setMessage("Activation server is busy now. You can try activation using sms.");
		        ad1.setTitle("Success.");
		        ad1.setPositiveButton("OK", null);
		        ad1.setCancelable(true);
		        ad1.create().show();				
				break;
			case 3:
				 // A code 3 message without text shows nothing.
				 if(msg.obj!=null)
				 {
		        message=(String)msg.obj;
		        ad1 = new AlertDialog.Builder(CRegister.appContext);
		        ad1.setMessage(message);
		        ad1.setTitle("Registration Alert!");
		        ad1.setPositiveButton("OK", null);
		        ad1.setCancelable(true);
		        ad1.create().show();
				 }
				break;
			case 4:
				// Code 4 needs a String in msg.obj; another type throws on the cast.
				message=(String)msg.obj;
				register.progressDialog.setMessage(message);
		}
	}
}
