/*
 * Click listener for CLockedUI that does nothing; setting it on a view replaces any earlier
 * listener, so presses on that view have no effect.
 */
package com.telvevan.total;

import android.view.View;

/**
 * This class defines no operation button click listener for CLockedUI.
 */
final class NoOpClickListener implements View.OnClickListener {
	/**
	 * Accesser to CLockedUI instance
	 */
	final CLockedUI lockedUI;
	
	/**
	 * Constructor
	 * @param lockedUI Accesser to CLockedUI instance
	 */
	NoOpClickListener(CLockedUI lockedUI)
	{
		this.lockedUI = lockedUI;
	}
	
	/**
	 * Defines what to do when button is clicked
	 * @param view View object being clicked
	 */
	@Override
	public void onClick(View view) {
		//NoOp
	}
}
