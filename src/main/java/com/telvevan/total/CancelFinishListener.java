/*
 * Closes the password reset screen without saving anything; an exception from finish is logged and
 * swallowed.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class CancelFinishListener implements View.OnClickListener{
	final CResetPass screen;
	CancelFinishListener(final CResetPass screen){
		this.screen=screen;
	}
	@Override
	public final void onClick(View v) {
		try {
			screen.finish();
		} catch (Exception e) {e.printStackTrace();Log.v("CAntiTheptStep2Dlg",e.getMessage());}				
	}
}
