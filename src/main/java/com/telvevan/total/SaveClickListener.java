/*
 * Saves the add-to-blacklist entry by calling the activity's onSave, logging any exception instead
 * of letting it escape.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class SaveClickListener implements View.OnClickListener{
	final CAddBlkDlg activity;
	SaveClickListener(final CAddBlkDlg activity){
		this.activity=activity;
	}
	@Override
	public final void onClick(View v) {
		Log.v("CAddBlkDlg","save()");
		try {
			activity.onSave();
		} catch (Exception e) {e.printStackTrace();Log.v("CAddBlkDlg",e.getMessage());}		
	}
}
