/*
 * Saves a new anti-theft password from two entry fields on the reset screen, closing the screen
 * only after a successful save.
 */
package com.telvevan.total;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvevan.scan.DeviceDatabase;

final class PasswordSubmitListener implements View.OnClickListener{
	final CResetPass screen;
	PasswordSubmitListener(final CResetPass screen){
		this.screen=screen;
	}
	@Override
	public final void onClick(View v) {
		try {
			String code1 = screen.pass1Field.getText().toString();
			String code2 = screen.pass2Field.getText().toString();
			// Both fields must be non-empty; the text is not trimmed, so a single space counts as
			// a password.
			if (code1.length()==0 || code2.length()==0) {
				Toast.makeText(screen.getApplicationContext(), "Enter valid password", Toast.LENGTH_SHORT).show();
				return;
			}
			// A mismatch leaves the screen open, as does the empty case above; " a" and "a"
			// mismatch.
			if (!code1.contentEquals(code2)) {
				Toast.makeText(screen.getApplicationContext(), "Password mismatch", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// The shared app context of CResetPass is used for saving, not the screen instance.
			DeviceDatabase.saveAntiTheftPassword(code1, CResetPass.appContext);
			screen.finish();
		} catch (Exception e) {e.printStackTrace();Log.v("CAntiTheptStep2Dlg",e.getMessage());}
	}
}
