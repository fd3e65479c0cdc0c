/*
 * Click handler that finishes the held CLockedUIPre activity, closing it; the reference is set
 * once in the constructor and the handler does nothing else.
 */
package com.telvevan.total;

import android.view.View;

/**
 * This class closes CLockedUIPre when clicked
 */
final class PreLockedUiCloseListener implements View.OnClickListener {

	/**
	 * Accesser variable for CLockedUIPre instance
	 */
	final CLockedUIPre lockedUI;
	
	/**
	 * Constructor
	 * @param lockedUI Accesser variable for CLockedUIPre instance
	 */
	PreLockedUiCloseListener(CLockedUIPre lockedUI)
	{
		this.lockedUI = lockedUI;
	}
	
	/**
	 * Overriden method to implement clik event handler
	 * @param button Button instance being clicked
	 */
	@Override
	public void onClick(View button) {
		lockedUI.finish();
	}
}
