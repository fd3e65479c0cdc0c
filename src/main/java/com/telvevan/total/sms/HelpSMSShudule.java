/*
 * Shows a swipeable help page for the SMS scheduler and leads on to ShudulerList. Without a true
 * "flag" extra, it checks the map_value of the configuration row at position 4 and skips the help
 * when that value is 0. On this first-run path the go-to-app button stores "0" for
 * configuration_id 5 so the help is not shown again, then opens ShudulerList. When opened from
 * within the app, the button only closes the help.
 */
package com.telvevan.total.sms;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ViewFlipper;

import com.telvevan.total.R;

public class HelpSMSShudule extends Activity implements View.OnClickListener {
					private float touchStartX; 
					private ViewFlipper viewFlipper;
					SmsStore db;
					boolean  fromApp;
					Button gotoAppButton;
					/**
					 * map_value of the configuration row at position 4; 0 means the help page is
					 * skipped on launch.
					 */
					Integer scheduleValue;
					@Override 
					public void onClick(View v) {
							Intent intent;
							switch (v.getId()) {
							case R.id.btnGotoApp:
								{
								if(!fromApp)
								{
									ContentValues values = new ContentValues();
									values.put("map_value", "0");
									// Written by configuration_id, while onCreate reads by cursor
									// position 4, so both must point at the same row for the skip
									// to take effect.
									db.db.update("tblConfiguration", values, "configuration_id = 5", null);
										intent = new Intent(HelpSMSShudule.this,ShudulerList.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										startActivity(intent);
								}
								finish();
								break;
								}
								default:
									break;
								}
						}
					
					@Override
					public void onCreate(Bundle savedInstanceState) {
						super.onCreate(savedInstanceState);
						requestWindowFeature(Window.FEATURE_NO_TITLE);
						setContentView(R.layout.nxsms_view_flifer_sms_shudule);
						try{
							// getExtras returns null when the intent has no extras; the resulting
							// exception is caught and treated as not opened from the app.
							fromApp = getIntent().getExtras().getBoolean("flag", false);
						}catch(Exception e)
						{
							fromApp = false;
						}
						
						gotoAppButton=(Button)findViewById(R.id.btnGotoApp);
						gotoAppButton.setOnClickListener(this);
						viewFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
					    db = new SmsStore(getApplicationContext());
					     Cursor configuration=db.getConfiguration();
						configuration.moveToPosition(4);
						scheduleValue=configuration.getInt(configuration.getColumnIndex("map_value"));
						if(!fromApp)
						{
						 if(scheduleValue==0)
						 {
								Intent	intent = new Intent(HelpSMSShudule.this,ShudulerList.class);
								intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
								// Finishing here means the help layout is never seen on this
								// launch.
								finish();
						 }
						}
					}
					
					/**
					 * For example, a touch going down at x=300 and up at x=100 is a leftward move,
					 * which calls showPrevious unless child 1 is displayed. The opposite move
					 * calls showNext unless child 0 is displayed, and false is always returned.
					 */
					public boolean onTouchEvent(MotionEvent touchevent) {
						switch (touchevent.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							touchStartX = touchevent.getX();
							break;
						}
						case MotionEvent.ACTION_UP: {
							float currentX = touchevent.getX();
							if (touchStartX < currentX) {
									if (viewFlipper.getDisplayedChild() == 0)
										break;				
									viewFlipper.setInAnimation(this, R.anim.in_from_left);
									viewFlipper.setOutAnimation(this, R.anim.out_to_right);
									viewFlipper.showNext();// Swipe from left to right
							}
							if (touchStartX > currentX) {
								if (viewFlipper.getDisplayedChild() == 1)
									break;
								viewFlipper.setInAnimation(this, R.anim.in_from_right);
								viewFlipper.setOutAnimation(this, R.anim.out_to_left);
								viewFlipper.showPrevious();// Swipe from right to left
							}
							break;
						}
						}
						
							return false;
					}


}
