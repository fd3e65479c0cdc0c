/*
 * Selects the offline option on the register screen and unchecks the SMS and internet options, so
 * only one option remains checked.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class RadioThreeClickListener implements View.OnClickListener{
	final CRegister register;
	RadioThreeClickListener(final CRegister register){
		this.register=register;
	}
	@Override
	public final void onClick(View v) {
		Log.v("CRegister","onClick()");
		register.smsRadio.setChecked(false);
		register.internetRadio.setChecked(false);
		register.offlineRadio.setChecked(true);		
	}
}
