/*
 * Registers the account in the background. onPreExecute shows dialog 2. doInBackground checks
 * connectivity and calls the web service with the SignUp screen's fields. onPostExecute closes the
 * dialog and reports the result code; on success it also saves the user and switches the parent
 * tab host to tab 1. The fields connected and resultCode carry the outcome from the background
 * step to onPostExecute.
 */
package com.telvevan.total.contactbackup;

import android.app.TabActivity;
import android.os.AsyncTask;
import android.widget.Toast;

// Background task that registers the account with the web service
public final class SignUpTask extends AsyncTask {
	boolean ready = true;
	boolean connected;
	
	// Store a reference to the SignUp screen that started this task
	final SignUp signUp;
	
	public SignUpTask(SignUp signUp) {
		this.signUp = signUp;
	}
	
	String resultCode;
	
	@Override
	protected final Object doInBackground(Object... params) {
		NetworkChecker network = new NetworkChecker(signUp.getApplicationContext());
		if (!network.isConnected()) {
			connected = false;
			// "0" is the code onPostExecute shows as error 103, so with no network the user sees
			// both the connection warning and that error.
			resultCode="0";	
			System.out.println("netowork not available");
		}
		else {
			connected = true;
			resultCode = signUp.webService.signUp(signUp.email, 
										signUp.password, 
										signUp.productKey,
										signUp.imei, 
										signUp.mobileNumber);
		}
		
		// onPostExecute ignores this value except to pass it to super; the outcome travels in the
		// fields.
		return "";
	}

	@Override
	protected final void onPostExecute(Object result) {
		try {
			signUp.dismissDialog(2);
		}
		catch (Exception e) {
		}
		signUp.signedUp = false;
		
		if (!connected)
			signUp.showMessage("Internet Connetion not available");
		
		if (resultCode.equals("1")) {
			signUp.signedUp = true;
			Toast.makeText(signUp.config.context, "SignUp Successfully",Toast.LENGTH_SHORT).show();
		} else if (resultCode.equals("2")) {
			signUp.showMessage("Account allrady exist");
		} else if(resultCode.equals("0")) {								
			signUp.showMessage("Error in Comunication Error code : 103");
		}
		else {
			signUp.showMessage("Error in Comunication Error code : 102");
		}
		
		if (signUp.signedUp) {
			signUp.config.insertUser(signUp.email, 
						  signUp.password, 
						  signUp.productKey, 
						  signUp.imei, 
						  signUp.mobileNumber);
			((TabActivity)signUp.getParent()).getTabHost().setCurrentTab(1);
		}
		super.onPostExecute(result);
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		signUp.showDialog(2);
	}
}
