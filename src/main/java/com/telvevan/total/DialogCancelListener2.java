/*
 * Closes the dialog whose button was pressed; the register reference is stored but not read here.
 */
package com.telvevan.total;

import android.content.DialogInterface;

final class DialogCancelListener2 implements DialogInterface.OnClickListener{
final CRegister register;
DialogCancelListener2(final CRegister register){
	this.register=register;
}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		
	}

}
