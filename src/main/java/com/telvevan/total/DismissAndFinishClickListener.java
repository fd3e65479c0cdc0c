/*
 * Dismisses the register screen's sending dialog and finishes the screen, in that order, so no
 * window is left attached.
 */
package com.telvevan.total;

import android.view.View;

final class DismissAndFinishClickListener implements View.OnClickListener{
	final CRegister register;
	DismissAndFinishClickListener(final CRegister register){
		this.register=register;
	}
	@Override
	public final void onClick(View v) {
		register.sendingDialog.dismiss();
		register.finish();
	}
}
