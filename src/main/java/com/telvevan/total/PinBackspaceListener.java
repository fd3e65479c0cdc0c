/*
 * Backspace key of the lock-screen PIN pad: it drops the last character of CLockedUI.typedPass,
 * which the digit keys build up, and refreshes the display.
 */
package com.telvevan.total;

import android.view.View;

/**
 * This class handels the press events of backspace key of num pad view
 */
final class PinBackspaceListener implements View.OnClickListener {
	/**
	 * Accesser to CLockedUI instance
	 */
	final CLockedUI lockedUI;
	
	/**
	 * Constructor
	 * @param lockedUI Accesser to CLockedUI instance
	 */
	PinBackspaceListener(CLockedUI lockedUI)
	{
		this.lockedUI = lockedUI;
	}
	
	/**
	 * Defines what to do when backspace button is clicked
	 * @param button Button instance being clicked
	 */
	@Override
	public void onClick(View button) {
		int length = lockedUI.typedPass.length();
		// Length 0 does nothing; length 1 clears the text and display directly; longer input is
		// rebuilt from all bytes but the last, so "4821" becomes "482", then refreshMask redraws.
		switch (length) {
		case 0:
			break;
		case 1:
			lockedUI.typedPass = "";
			lockedUI.passDisplay.setText(lockedUI.typedPass);
			break;
		default:
			byte[] oldPass = lockedUI.typedPass.getBytes();
			lockedUI.typedPass = "";
			for (int i = 0; i < oldPass.length - 1; i++) {
				char ch = (char) (oldPass[i]);
				lockedUI.typedPass += ch;
			}
			lockedUI.refreshMask();
		}
	}
}
