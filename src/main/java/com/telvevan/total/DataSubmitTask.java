/*
 * Runs a background task that hands exactly three string values, in order, to
 * ActivationSaver.saveValue, away from the UI thread.
 */
package com.telvevan.total;

import android.os.AsyncTask;

import com.telvevan.network.ActivationSaver;

final class DataSubmitTask extends AsyncTask<String,Void,Object>{
	final CRegister register;
    DataSubmitTask(final CRegister register){
    	this.register=register;
    }
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected final Object doInBackground(String... params) {
		ActivationSaver.saveValue(params[0]);
		ActivationSaver.saveValue(params[1]);
		ActivationSaver.saveValue(params[2]);
		return null;
	}
	
}
