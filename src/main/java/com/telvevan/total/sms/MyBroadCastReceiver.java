/*
 * Handles the app's own "com.telvevan.total.sms.SMS_BRODCAST" broadcast, whose extras describe one
 * SMS. Any sms_type other than "2" is treated as a private message: its sender is mapped through
 * SmsStore to a group name, and a notification that opens SignInSMSBlocker is posted. Type "2"
 * messages are instead copied into the backup table. That happens only when auto backup is on, the
 * message is not flagged to ignore, and either all contacts are backed up or the sender is on the
 * backup list.
 */
package com.telvevan.total.sms;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;

import com.telvevan.total.R;

public class MyBroadCastReceiver extends BroadcastReceiver 
{
	   Context context;
	   /**
	    * Fixed id, so each new notification replaces the previous one instead of stacking.
	    */
	   int notificationId=101;
	@Override
	public void onReceive(Context context, Intent intent) {

		 this.context =context;
		SmsStore db =new SmsStore(context);
		Log.e("SmsSync", "You have private sms");
		Log.e("SmsSync", "You have private sms");
		Log.e("SmsSync", "You have private sms");
		Log.e("SmsSync", "You have private sms");
		Log.e("SmsSync", "You have private sms");
		Log.e("SmsSync", "You have private sms");
		if(intent.getAction().equals("com.telvevan.total.sms.SMS_BRODCAST"))
		{
			String smsType=intent.getExtras().getString("sms_type");
			String number=intent.getExtras().getString("number");
			String body=intent.getExtras().getString("body");
			String date=intent.getExtras().getString("date");
			boolean ignore=intent.getExtras().getBoolean("isSmsignore");
		   if(!smsType.equals("2"))
			{
				try
				{
					// Keeps the last ten characters, so "+919876543210" (13 characters) gives
					// count 3 and "9876543210". A shorter number makes substring throw, which is
					// swallowed and leaves the number unchanged.
					int count=number.length()-10;
				 number=number.substring(count, number.length());
				}catch(Exception exr)
				{}
				// Lookup chain: number to block id, block id to its password, password to password
				// id, and password id to group name. The block id and password id are converted
				// with toString before the next step.
				String groupName=db.getGroupName(db.getPasswordId(db.getPasswordForBlock(db.getBlockIdByNumber(number).toString())).toString());
				String message="["+groupName+"]- New SMS Received";
				
				 	int icon = R.drawable.nxsms_lockedsms;
			        long when = System.currentTimeMillis();
			        String text = message;
			        int id = notificationId;
				   
			        NotificationManager notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
			        Notification notification = new Notification(icon, text, when);
			        Intent notificationIntent = new Intent(this.context,SignInSMSBlocker.class);
				
			                
			           notificationIntent.setAction(Intent.ACTION_MAIN);
				    notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			        PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0, notificationIntent, 0);
			       
			        notification.flags |= Notification.FLAG_ONGOING_EVENT;
			        notification.defaults |= Notification.DEFAULT_SOUND;
			        notification.flags |= Notification.FLAG_AUTO_CANCEL;
			        notification = Notification.Builder.recoverBuilder(this.context, notification).setContentTitle("Message").setContentText(text).setContentIntent(contentIntent).build();
					// The notification sound is also played directly through a Ringtone,
					// separately from the DEFAULT_SOUND default set above.
					Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
					Ringtone r = RingtoneManager.getRingtone(this.context, notificationSound);
					r.play();	        
			        notificationManager.notify(id, notification);
			
				
			}
			else 
			{
				//save this sms to backup tbl
				if(db.isAutoBackupEnabled())
				{
					if(!ignore)
					{
							if(db.isAllContactBackupEnabled())
							{
								db.backupSmsWithTime(number, body, 2,date);
								Log.e("SmsSync", "sms backup successfully");
							}
							else
							{
								// Matching uses the last ten characters, as in the branch above,
								// but the full number is what gets stored; numbers shorter than
								// ten characters are matched as they are.
								String backupNumber;
								try
								{
									int count=number.length()-10;
								 backupNumber=number.substring(count, number.length());
								}catch(Exception ex)
								{
									backupNumber=number;
								}
								if(db.hasBackupNumber(backupNumber))
								{
									db.backupSmsWithTime(number, body, 2,date);
									Log.e("SmsSync", "sms backup successfully");
								}
							}
					
					}
					else
						Log.e("SmsSync", "Sms To Ignore");
				}
				else
					Log.e("SmsSync", "Sms Backup Desibale");
			}
	   }
		
	}
	

}
