/*
 * On any click over the lock screen, shows a short warning and starts CLockedUI again, so the lock
 * screen is brought back to the front.
 */
package com.telvevan.total;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * This class shows a warning and restarts the locked screen when clicked
 */
final class RestartLockedUiListener implements View.OnClickListener {
	/**
	 * Accesser to CLockedUI instance
	 */
	final CLockedUI lockedUI;
	
	/**
	 * Constructor
	 * @param lockedUI Accesser to CLockedUI instance
	 */
	RestartLockedUiListener(CLockedUI lockedUI)
	{
		this.lockedUI = lockedUI;
	}
	
	/**
	 * Defines what to do when button is clicked
	 * @param view View object being clicked
	 */
	@Override
	public void onClick(View view) {
		Toast.makeText(lockedUI.getApplicationContext(), "Touch me not",
				Toast.LENGTH_LONG).show();
		Intent restartLockedService = new Intent(lockedUI.getApplicationContext(),CLockedUI.class);
		// REORDER_TO_FRONT brings an already running CLockedUI to the front of its task rather
		// than adding a second copy.
		restartLockedService.setFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		lockedUI.startActivity(restartLockedService);

	}
}
