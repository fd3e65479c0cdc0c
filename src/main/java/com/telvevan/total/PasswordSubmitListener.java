package com.telvevan.total;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telvevan.scan.DeviceDatabase;

final class PasswordSubmitListener implements View.OnClickListener{
	final CResetPass pass;
	PasswordSubmitListener(final CResetPass pass){
		this.pass=pass;
	}
	@Override
	public final void onClick(View v) {
		try {
			String sap1 = pass.pass1Field.getText().toString();
			String sap2 = pass.pass2Field.getText().toString();
			// Both fields must be non-empty and exactly equal; nothing is trimmed, so spaces
			// count.
			if (sap1.length()==0 || sap2.length()==0) {
				Toast.makeText(pass.getApplicationContext(), "Enter valid password", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!sap1.contentEquals(sap2)) {
				Toast.makeText(pass.getApplicationContext(), "Password mismatch", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Only a matching value is stored, and then the screen closes.
			DeviceDatabase.saveAntiTheftPassword(sap1, CResetPass.appContext);
			pass.finish();
		} catch (Exception e) {e.printStackTrace();Log.v("CAntiTheptStep2Dlg",e.getMessage());}
	}
}
