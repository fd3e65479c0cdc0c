/*
 * Runs as a started service with two jobs, chosen by intent extras. A "callfrom" extra stores one
 * blocked-call row, with a contact name looked up from the phone's contacts. Otherwise a "notify"
 * extra posts a status-bar notification whose tap opens CTabBlocked, after first writing a "tag"
 * preference of 1 for SMS text and 0 otherwise. onCreate sets notificationManager and the static
 * appContext that saveCallRecord uses for the contacts query, and the platform runs onCreate
 * before onStartCommand.
 */
package com.telvevan.total;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.ContactsContract;
import android.util.Log;

import java.io.IOException;
import java.util.Date;

/**
 * CallParserSrv class
 * */
public class CCallParserSrv extends Service{

    private NotificationManager notificationManager;
    /**
     * Every notification uses this fixed id, so a new one replaces the one already shown.
     */
    private int notificationId = 6;
    static Context appContext;

    /**
     * Stores one row of time, name and number through insertCallReport. Returns true after the
     * insert, or false if the database did not open.
     */
    private boolean saveCallRecord(String number)
    {
        boolean bSuccess = false;

        DatabaseHelper db = new DatabaseHelper(this);

        try {
                // An IOException from the copy is rethrown as an unchecked Error, so it is not
                // reported as false.
                db.copyDatabaseFromAssets();
         }
        catch (IOException e)
        {
                throw new Error("Unable to create database");
        }

         try
         {
                   db.openDatabase();
                   if(!db.isOpen())
         {
                            Log.v("CCallParserSrv", "Error in DB Opeing");
         }
         else
         {
                   String name = "";
              // The current time in milliseconds is stored as its decimal text. For example, 1000
              // ms becomes "1000".
              Date now = new Date(System.currentTimeMillis());

                   long lTimeStamp = now.getTime();
                   String stimestamp = "" + lTimeStamp;

                   String[] projection = new String[] {
                           ContactsContract.PhoneLookup.DISPLAY_NAME,
                           ContactsContract.PhoneLookup._ID};
                   // Uri.encode escapes characters such as '+' so the number survives as one path
                   // segment of the PhoneLookup filter URI.
                   Uri contactUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
                   // This query needs appContext, which onCreate has already set to this service.
                   Cursor cursor = appContext.getContentResolver().query(contactUri, projection,
                           null, null, null);
                   if (cursor != null)
                   {
                                     // Only the first matching contact's name is kept. With no
                                     // match, name stays empty.
                                     if(cursor.getCount() !=0 && cursor.getColumnCount() !=0)
                                         {
                          if (cursor.moveToFirst()) {
                           int id_index = cursor.getColumnIndex(ContactsContract.PhoneLookup._ID);
                              String contactId = cursor.getString(id_index);

                              int index = cursor.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
                              name = cursor.getString(index);
                             }
                           }
                    }

                    // DISPLAY_NAME may be null, so it is normalised to an empty string before the
                    // insert.
                    if (name == null)
                         name = "";

                   db.insertCallReport(stimestamp , name , number);
                   db.close();

                   bSuccess = true;
         }
         }catch(SQLException mSQLException) {
             throw mSQLException;
         }
    return bSuccess;
    }

    /**
     * Writes one int into the GlobalSettingsConf preferences, the same file CCallReceiver reads.
     * commit is synchronous. Any exception is logged and reported as false.
     */
    private boolean putIntSetting(String key, int value) {
        boolean bSuccess = true;

        try {

            SharedPreferences settings = getSharedPreferences(
                    "GlobalSettingsConf", Context.MODE_PRIVATE);
                SharedPreferences.Editor settingeditor = settings.edit();

                settingeditor.putInt(key, value);

                    settingeditor.commit();

        } catch (Exception e) {
            bSuccess = false;
             e.printStackTrace();
             Log.v("CCallParserSrv", e.getMessage());
        }
        return bSuccess;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind. The service is reached through startService,
        // as CCallReceiver does.
        return null;
    }

    @Override
    public void onCreate() {
        Log.d("CCallParserSrv","onCreate()");

        notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        super.onCreate();
        appContext = this;
    }

    @Override
    public void onDestroy() {
        Log.d("CCallParserSrv","onDestroy()");
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        Log.d("CCallParserSrv","onStart()");
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("CCallParserSrv","onStartCommand()");
        // A null intent, missing extras, or neither extra present leaves the service doing nothing
        // for this start.
        if(intent!=null){
            Bundle extras = intent.getExtras();
            if(extras != null){
                String callfrom = extras.getString("callfrom");
                if(callfrom != null){

                    // Lower-casing affects only letters in the number; digits and '+' are
                    // unchanged.
                    callfrom = callfrom.toLowerCase();
                    saveCallRecord(callfrom);
                }
                else{
                    String notify = extras.getString("notify");
                    if(notify != null){

                        String tickerText = notify;
                        Notification notification = new Notification(R.drawable.ic_launcher, tickerText, System.currentTimeMillis());
                        // Hide the notification after its selected
                        notification.flags |= Notification.FLAG_AUTO_CANCEL;

                        Intent intentCallTab = new Intent(getApplicationContext(), CTabBlocked.class);

                    // Only the exact substrings "SMS" or "sms" count. For example, "Sms" matches
                    // neither, so tag is set to 0.
                    if(notify.contains("SMS") || notify.contains("sms"))
                    {
                        putIntSetting("tag", 1);
                    }
                    else
                    {
                        putIntSetting("tag", 0);
                    }

                        String title = "Shieldware Android Total Security and Antivirus";

                        // Request code 0 with flags 0: a later call with an equal intent gets back
                        // the existing PendingIntent.
                        PendingIntent contentIntent = PendingIntent.getActivity(
                                this,
                                0,
                                intentCallTab,
                                0);

                        // The older Notification API sets the title, the text and the tap intent
                        // in one call.
                        notification.setLatestEventInfo(
                                this,
                                title,
                                tickerText,
                                contentIntent);

                        notificationManager.notify(notificationId,
                                notification);

                    }
                }
            }
        }
        // Asks the system to recreate the service after it is killed. A recreated start may come
        // with a null intent, which the check above handles.
        return START_STICKY;
    }
}
