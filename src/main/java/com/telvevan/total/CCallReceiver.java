/*
 * Decides, for an incoming call, whether to end it, using int flags from GlobalSettingsConf.
 * CALLPro gates all blocking. CALLBlkFCon blocks numbers found in contacts, CALLBlkFNCon blocks
 * numbers not found, and DeviceDatabase.isBlocked(2, ...) blocks listed numbers. To block, it
 * silences the ringer, ends the call through TelecomManager, optionally asks CCallParserSrv to
 * post a notification, waits three seconds, asks the same service to record the call, and then
 * restores the ringer mode saved at the start.
 */
package com.telvevan.total;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.TelecomManager;
import android.telephony.TelephonyManager;
import android.util.Log;

/**
 * CallReceiver class
 * */

public class CCallReceiver extends BroadcastReceiver
{

/**
 * Saved with the ringer mode at the start of each handled call, so every exit path can put it
 * back.
 */
int ringerMode;
int restoredRingerMode;

/**
 * A missing key or any exception yields 0, so every flag read below counts as off unless it is
 * stored as 1.
 */
private static int getIntSetting(String key, Context context) {
    int nResult = 0;
    try {
        SharedPreferences settings = context.getSharedPreferences("GlobalSettingsConf", Context.MODE_PRIVATE);

            nResult = settings.getInt(key, nResult);
    } catch (Exception e) {
        nResult = 0;
        e.printStackTrace();
            Log.v("CCallReceiver", e.getMessage());
    }
    return nResult;
}

    @Override

  public void onReceive(Context context, Intent intent) {
      Log.v("CCallReceiver", "onReceive()");
      try
     {
          TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
          int callState = tm.getCallState();
          // Only ringing and idle states are handled. An off-hook state skips everything.
          if (callState == TelephonyManager.CALL_STATE_RINGING || callState == TelephonyManager.CALL_STATE_IDLE) {
              // A missing incoming_number extra skips all blocking logic.
              String incomingNumber = intent.getExtras().getString("incoming_number");
              if (incomingNumber != null) {

                  // Dashes and spaces are removed. For example, "555-12 34" becomes "5551234".
                  String callfrom = incomingNumber.replace("-", "");
                    callfrom = callfrom.replace(" ", "");
                    //Take backup ringer mode

                    AudioManager am=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

                    ringerMode = am.getRingerMode();

                 Log.v("CCallReceiver", "Incoming Call: " + callfrom);
                  boolean bNeedToEndCall = false;
                  String message = "BlackListed user Call Blocked Successfully.";

                  // With CALLPro at 0, the ringer is simply set back to the saved mode and no call
                  // is ended.
                  if(getIntSetting("CALLPro", context) == 0) {
                        am.setRingerMode(ringerMode);

                        restoredRingerMode = am.getRingerMode();
                  }
                  else {
                    // Every "+91" occurrence is removed before matching. For example, "+9112345"
                    // becomes "12345".
                    if(callfrom.contains("+91"))
                    {
                         callfrom = callfrom.replace("+91", "");
                    }

                    if(getIntSetting("CALLBlkFCon", context) == 1) {

                        ContentResolver resolver = context.getContentResolver();

                        // LIKE with '%' on both sides is a substring match, so a short number
                        // matches any contact number that contains it; an empty number is no
                        // contact's.
                        Cursor cursor = resolver.query(
                            ContactsContract.Data.CONTENT_URI,
                            new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL,},
                            ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?",
                            new String[] { "%" + callfrom + "%" },
                            null
                        );

                       // A match in contacts marks the call for ending, but only when the number
                       // is non-empty.
                       if(cursor.getCount() !=0 && callfrom.length() != 0) {
                           bNeedToEndCall = true;

                           message = "Contacts user Call Blocked Successfully.";
                       }
                    }

                    if(getIntSetting("CALLBlkFNCon", context) == 1) {

                        ContentResolver resolver = context.getContentResolver();

                        Cursor cursor = resolver.query(
                            ContactsContract.Data.CONTENT_URI,
                            new String[] { ContactsContract.Data._ID, ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.LABEL,},
                            ContactsContract.CommonDataKinds.Phone.NUMBER + " like ?",
                                new String[] { "%" + callfrom + "%" },
                            null
                        );

                       // Blocks when no contact number contains callfrom, or when callfrom is
                       // empty. A null cursor blocks nothing here. If both contact flags fire,
                       // this message replaces the earlier one.
                       if((cursor !=null) && ( cursor.getCount() ==0 || callfrom.length() == 0 )) {
                           bNeedToEndCall = true;

                           message = "NotContacts user Call Blocked Successfully.";
                        }
                    }

                    // The call passes only when neither contact rule fired and the block list says
                    // no. Because && short-circuits, isBlocked is not consulted once a contact
                    // rule has already chosen to block.
                    if( (bNeedToEndCall == false) && (com.telvevan.scan.DeviceDatabase.isBlocked(2, callfrom, context) == false) ){
                        am.setRingerMode(ringerMode);

                        restoredRingerMode = am.getRingerMode();

                    }
                    else
                    {
                        // Silencing comes before endCall so the phone stops ringing even if ending
                        // the call fails.
                        am.setRingerMode(AudioManager.RINGER_MODE_SILENT);

                    try
                    {
                      // end the incoming call
                      ((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).endCall();

                     setResultData(null);

                          // The notify intent names the service by action and is limited to this
                          // package. CCallParserSrv takes the "notify" path because no "callfrom"
                          // extra is set.
                          if(getIntSetting("CALLNotify", context) == 1) {
                              Intent intentNotify = new Intent();
                              intentNotify.setAction("com.telvevan.total.CCallParserSrv").setPackage(context.getPackageName());
                              intentNotify.putExtra("notify", message);

                              context.startService(intentNotify);
                          }

                          // Waits three seconds before the call-log read and the logging request.
                          Thread.sleep(3000);

                    Uri callUri = Uri.parse("content://call_log/calls");
                          Cursor cursor = context.getContentResolver().query(callUri, null, null, null, null);
                          String queryString = "NUMBER='" + incomingNumber + "'";
                          int countAfterEndCall = cursor.getCount();

                              // Carries the cleaned callfrom, with dashes, spaces and "+91"
                              // removed, so the stored report uses that form.
                              Intent intentInsert = new Intent();
                              intentInsert.setAction("com.telvevan.total.CCallParserSrv").setPackage(context.getPackageName());
                              intentInsert.putExtra("callfrom", callfrom);

                              context.startService(intentInsert);

                          // restore old ringer mode
                              am.setRingerMode(ringerMode);

                          restoredRingerMode = am.getRingerMode();

                  } catch(Exception e){
                     // Any failure while blocking still puts the saved ringer mode back before
                     // logging.
                     am.setRingerMode(ringerMode);
                     e.printStackTrace();
                    Log.e("CCallReceiver", "FATAL ERROR: could not connect to telephony subsystem");
                    Log.e("CCallReceiver", "Exception object: " + e);
                  }
                    }
                  }
              }
            }
         } catch (Exception e) {
             // Catches failures outside the blocking try, such as null extras or a missing system
             // service, and only logs them.
             e.printStackTrace();
             Log.v("CCallReceiver", e.getMessage());
         }
     }
}
