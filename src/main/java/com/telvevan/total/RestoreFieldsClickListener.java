/*
 * Refills the register form from the values saved before, then submits again with the previous
 * activation key.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class RestoreFieldsClickListener implements DialogInterface.OnClickListener{
	
	final CRegister register;
	RestoreFieldsClickListener(final CRegister register){
		this.register=register;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		register.productKeyField.setText(register.prevProKey);
		register.customerNameField.setText(register.prevCustName);
		register.customerEmailField.setText(register.prevCustEmail);
		register.customerMobileField.setText(register.prevCustMob);
		// The promoter code field is filled from backupKey, not from a prev value.
		register.promoterCodeField.setText(register.backupKey);
		// Unlike a normal submit, which passes false and an empty key, this passes true and
		// prevActKey.
		register.submitRegistration(true, register.prevActKey);
		
	}
	}
