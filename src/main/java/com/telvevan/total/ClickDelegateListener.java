/*
 * Forwards any click on the view it is attached to into a click on the go button of the held
 * CLockedUI, so both run the same handler.
 */
package com.telvevan.total;

import android.view.View;

/**
 * This class forwards a click to the go button of CLockedUI.
 */
final class ClickDelegateListener implements View.OnClickListener {
	/**
	 * Accesser to CLockedUI instance
	 */
	final CLockedUI lockedUI;
	
	/**
	 * Constructor
	 * @param lockedUI Accesser to CLockedUI instance
	 */
	ClickDelegateListener(CLockedUI lockedUI)
	{
		this.lockedUI = lockedUI;
	}
	
	/**
	 * Defines what to do when button is clicked
	 * @param view View object being clicked
	 */
	@Override
	public void onClick(View view) {
		lockedUI.goButton.performClick();
	}
}
