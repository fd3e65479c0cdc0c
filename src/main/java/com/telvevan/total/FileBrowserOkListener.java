/*
 * Dialog button listener for a CFileBrowser that holds the browser but runs no code on click,
 * leaving every effect of the press to the dialog itself.
 */
package com.telvevan.total;

import android.content.DialogInterface;

/**
 * This class handles click events of a dialog button of CFileBrowser; it does nothing
 */
final class FileBrowserOkListener implements DialogInterface.OnClickListener {
	/**
	 * Accesser to CFileBrowser instance
	 */
	final CFileBrowser fileBrowser;
	
	/**
	 * Constructor
	 * @param fileBrowser Accesser to CFileBrowser instance
	 */
	FileBrowserOkListener(CFileBrowser fileBrowser)
	{
		this.fileBrowser = fileBrowser;
	}
	
	/**
	 * Defines what to do when the button is clicked
	 * @param dialog Dialog instance being clicked
	 * @param whichButton Constant representing which button is clicked
	 */
	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
