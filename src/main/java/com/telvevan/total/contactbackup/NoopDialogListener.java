/*
 * A dialog button handler that does nothing, so pressing its button only closes the dialog; the
 * stored activity is never used.
 */
package com.telvevan.total.contactbackup;

import android.content.DialogInterface;

final class NoopDialogListener implements DialogInterface.OnClickListener {

	final ContentProviderActivity activity;
	
	NoopDialogListener(ContentProviderActivity activity){
		this.activity = activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
