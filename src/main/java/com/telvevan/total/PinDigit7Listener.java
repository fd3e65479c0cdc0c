/*
 * Key 7 of the lock-screen PIN pad: appends "7" to CLockedUI.typedPass and calls refreshMask so
 * the display matches the new text. No length limit applies.
 */
package com.telvevan.total;

import android.view.View;

/**
 * This class handles the press events of 7 key of num pad view
 */
final class PinDigit7Listener implements View.OnClickListener {
	/**
	 * Accesser to CLockedUI instance
	 */
	final CLockedUI lockedUI;
	
	/**
	 * Constructor
	 * @param lockedUI Accesser to CLockedUI instance
	 */
	PinDigit7Listener(CLockedUI lockedUI)
	{
		this.lockedUI = lockedUI;
	}
	
	/**
	 * Defines what to do when button is clicked
	 * @param button Button instance being clicked
	 */
	@Override
	public void onClick(View button) {
		lockedUI.typedPass += "7";
		lockedUI.refreshMask();
	}
}
