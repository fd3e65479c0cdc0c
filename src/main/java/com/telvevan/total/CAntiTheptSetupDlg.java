/*
 * Opens the anti-theft setup. The button hands control to SetupStepListener. When a screen started
 * with request code 0 returns OK, its data is passed up and this screen finishes, so a completed
 * chain closes back to its starter.
 */
package com.telvevan.total;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;

public class CAntiTheptSetupDlg extends Activity {
	
	static Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
			try {
				Log.v("CAntiTheptSetupDlg", "onCreate()");
				super.onCreate(savedInstanceState);
				
				setContentView(R.layout.antitheft_setup);
				context = this;
				
			    Button btnSetup = (Button)findViewById(R.id.btnSetupAntiTheft);
			    btnSetup.setOnClickListener(new SetupStepListener(this));

			} catch (Exception ex) {
				ex.printStackTrace();
				Log.v("CAntiTheptSetupDlg", ex.getMessage());

			}

}
	
	@Override
	protected void onActivityResult (int reqCode, int resCode, Intent data)
	{
		if(reqCode == 0){
			if(resCode == Activity.RESULT_OK){
				// An embedded activity sends the result through its parent, and a standalone one
				// sets its own, so the caller gets the data either way.
				if(getParent()==null){
					setResult(Activity.RESULT_OK, data);
				}
				else{
					getParent().setResult(Activity.RESULT_OK, data);
				}
				finish();
			}
		}
	}
}
