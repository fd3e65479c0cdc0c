/*
 * Selects the SMS option on the register screen by checking it and unchecking the other two
 * options, so exactly one stays selected.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class RadioOneClickListener implements View.OnClickListener{

	final CRegister register;
	RadioOneClickListener(final CRegister register){
		this.register=register;
	}
	@Override
	public final void onClick(View v) {
		Log.v("CRegister","onClick()");
		register.smsRadio.setChecked(true);
		register.internetRadio.setChecked(false);
		register.offlineRadio.setChecked(false);	     
	}
}
