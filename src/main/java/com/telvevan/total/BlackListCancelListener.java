/*
 * Handles the No button of the remove confirmation: it cancels the dialog and leaves the list and
 * confirmed as they were.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class BlackListCancelListener implements DialogInterface.OnClickListener
{
	final BlackListAdapter adapter;
	
	BlackListCancelListener(BlackListAdapter adapter)
	{
		this.adapter = adapter;
	}
	
    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
