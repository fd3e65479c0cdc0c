package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class CancelFinishListener implements View.OnClickListener{
	final CResetPass pass;
	CancelFinishListener(final CResetPass pass){
		this.pass=pass;
	}
	@Override
	public final void onClick(View v) {
		try {
			// Closes without saving either password field.
			pass.finish();
		} catch (Exception e) {e.printStackTrace();Log.v("CAntiTheptStep2Dlg",e.getMessage());}				
	}
}
