/*
 * Reads the activation key the user typed into the offline screen, checks its length and, when it
 * is valid, hands an SMS body built from it to the CRegisterPost screen before closing the offline
 * screen.
 */
package com.telvevan.total;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class ActivationKeyClickListener implements View.OnClickListener{
	final COfflineAct activity;
	
	ActivationKeyClickListener(final COfflineAct activity){
		this.activity=activity;
	}
	
	@Override
	public final void onClick(View v) {
		Log.v("COfflineAct","onClick() COfflineAct.class");
		try {
			// The trimmed key is kept in the activity's pendingKey field, so the activity can read
			// the value last entered even after the toast path.
			activity.pendingKey=activity.activationKeyField.getText().toString();
			activity.pendingKey=activity.pendingKey.trim();			
			// The check runs after trimming, so surrounding spaces don't count: "  " plus 24
			// characters plus " " passes, while 23 characters fail.
			if(activity.pendingKey.length()!=24)
			{
				Toast.makeText(activity.getApplicationContext(),"Please enter valid Activation Key (24 characters)", Toast.LENGTH_LONG).show();
			}
			else {
			String smsBody="nxmobsecactivation #nxactkey:"+activity.pendingKey;
			
			Intent intent=new Intent(activity.getApplicationContext(),CRegisterPost.class);
			intent.putExtra("smsbody", smsBody);
			
			activity.startActivity(intent);
			activity.finish();
			}
		} catch (Exception e) {e.printStackTrace();Log.v("COfflineAct",e.getMessage());}		
	}

}
