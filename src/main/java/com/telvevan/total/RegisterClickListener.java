/*
 * Starts a normal registration from the register screen by calling submitRegistration with false
 * and an empty key.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;

final class RegisterClickListener implements View.OnClickListener{
	final CRegister register;
	RegisterClickListener(final CRegister register){
		this.register=register;
	}
	@Override
	public final void onClick(View v) {
		Log.v("CRegister","onClick()");
		register.submitRegistration(false, "");
		
	}

}
