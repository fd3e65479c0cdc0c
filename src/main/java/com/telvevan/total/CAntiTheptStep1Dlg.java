/*
 * First setup step: two password fields and a Next button, with PasswordCheckListener handling the
 * input. An OK result for request code 0 is relayed to the parent or set as this activity's own
 * result, and then the step finishes, like the other setup screens.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

public class CAntiTheptStep1Dlg extends Activity {

	static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			Log.v("CAntiTheptStep1Dlg", "onCreate()");
			super.onCreate(savedInstanceState);
			setContentView(R.layout.antithept_step_1_);
			context = this;

			// initialize UI controls

			findViewById(R.id.editTextPass1); // textField
			findViewById(R.id.editTextPass2); // texfield

			// Mandatory input step
            Button btnNext = (Button)findViewById(R.id.btnNext);
            // tie the Next button to its listener
            btnNext.setOnClickListener(new PasswordCheckListener(this));
			
		} catch (Exception ex) {
			ex.printStackTrace();
			Log.v("CAntiTheptStep1Dlg", ex.getMessage());

		}

	}

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		if (reqCode == 0) {
			if (resCode == Activity.RESULT_OK) {
				if (getParent() == null) {
					setResult(Activity.RESULT_OK, data);
				} else {
					getParent().setResult(Activity.RESULT_OK, data);
				}
				finish();
			}
		}
	}
}
