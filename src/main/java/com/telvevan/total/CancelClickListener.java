/*
 * Closes the real-time scan prompt when its cancel button is tapped, logging any exception instead
 * of letting it escape.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class CancelClickListener implements View.OnClickListener{

	final CRealtimeScanPrompt prompt;
	
	CancelClickListener(final CRealtimeScanPrompt prompt){
		this.prompt=prompt;
	}
	@Override
	public final void onClick(View v) {
		Log.v("CRealtimeScanPrompt","btnCancel.onClick()");
		try {
			prompt.finish();
		} catch (Exception e) {e.printStackTrace();Log.v("CRealtimeScanPrompt",e.getMessage());}	
	}
}
