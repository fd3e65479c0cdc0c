/*
 * Cancel button handler for CLicense: it logs the press and closes the screen without storing any
 * acceptance flag, unlike the accept path.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

/**
 * This class handles click events of License's Cancel button
 */
final class LicenseCancelListener implements View.OnClickListener {
	/**
	 * Accesor to CLicense instance
	 */
	final CLicense licenseView;
	
	/**
	 * Constructor
	 * @param licenseView Accessor to CLicense instance
	 */
	LicenseCancelListener(CLicense licenseView)
	{
		this.licenseView = licenseView;
	}
	
	/**
	 * Defines what to do when cancel button is clicked
	 * @param button Button instance being clicked
	 */
	@Override
	public void onClick(View button) {
		Log.v("CLicense","buttonCancel()");
		licenseView.finish();
	}

}
