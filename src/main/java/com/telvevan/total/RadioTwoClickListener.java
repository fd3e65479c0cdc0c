/*
 * Selects the internet option on the register screen and unchecks the other two, keeping exactly
 * one of the three options checked.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class RadioTwoClickListener implements View.OnClickListener{
    final CRegister register;
    RadioTwoClickListener(final CRegister register){
	this.register=register;
	}
	@Override
	public final void onClick(View v) {
		Log.v("CRegister","onClick()");
		register.smsRadio.setChecked(false);
		register.internetRadio.setChecked(true);
		register.offlineRadio.setChecked(false);			
	}
}
