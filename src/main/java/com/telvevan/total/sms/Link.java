/*
 * Presents a menu of three buttons that open the private SMS sign-in, the SMS backup tabs and the
 * scheduler list. Each launch uses FLAG_ACTIVITY_CLEAR_TOP, so if the target already runs in the
 * task, the activities above it are cleared. This menu is not finished by any button.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.telvevan.total.R;

public class Link extends Activity implements View.OnClickListener{
	Button privateSmsButton;
	Button schedulerButton;

	Button backupButton;
	@Override 
	public void onClick(View v) {
		Intent intent = null;
		// Ids other than the three buttons leave intent null and start nothing.
		switch (v.getId())
		{ 

		case R.id.btn_Private_SMS:
			{
			 intent = new Intent(Link.this,SignInSMSBlocker.class);
			 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			 startActivity(intent);	 
			 break;
			}
			case R.id.btn_SMS_backup: 
			{
				intent = new Intent(Link.this,TabSmsBackup.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
			}
			case R.id.btn_SMS_Scheduler:
			{
				intent = new Intent(Link.this,ShudulerList.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				break;
				}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nxsms_link);
		privateSmsButton=(Button)findViewById(R.id.btn_Private_SMS);
		schedulerButton=(Button)findViewById(R.id.btn_SMS_Scheduler);  
		backupButton=(Button)findViewById(R.id.btn_SMS_backup);    
		backupButton.setOnClickListener(this);
		schedulerButton.setOnClickListener(this);
		privateSmsButton.setOnClickListener(this);
	}
}
