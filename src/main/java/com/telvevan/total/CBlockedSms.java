/*
 * Shows the blocked-SMS report as a list. onCreate reads stored rows into blockedItems through a
 * DatabaseHelper and then passes that list to a BlockedSmsAdapter. Each row becomes an SmsListItem
 * whose first text is the caller label and whose second text is the formatted time followed by the
 * message body. The Clear menu item opens a confirm dialog wired to ClearSmsLogListener and
 * SmsDismissListener, each built with this activity.
 */
package com.telvevan.total;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * BlockedSms class
 * */

public class CBlockedSms extends ListActivity{

    private ArrayList pendingItems=null;
    /**
     * Filled by loadBlockedSms before the adapter is built and then handed to it as is.
     */
    List blockedItems= new ArrayList();
    BlockedSmsAdapter adapter=null;
    Bitmap listIcon;
    Bitmap listIconAlt;
    String title;
    /**
     * This activity, set in onCreate; the DatabaseHelper context of loadBlockedSms and of the Clear
     * listener.
     */
    static Context appContext;

    /**
     * Fills blockedItems from the blocked-SMS table, walking from the last cursor row to the
     * first. Returns true only when at least one row was read. It returns false when the table is
     * empty or the database does not open. An IOException
     * from copyDatabaseFromAssets becomes an Error, and an SQLException is rethrown.
     */
    private boolean loadBlockedSms(Context context) {
        boolean bSuccess = false;
           DatabaseHelper db = new DatabaseHelper(context);
           try {
            // This runs before every open. Its IOException is rethrown as an unchecked Error,
            // which propagates out of onCreate.
            db.copyDatabaseFromAssets();
            } catch (IOException e) {
            throw new Error("Unable to create database");
            }
            try
            {
             db.openDatabase();
             if(!db.isOpen()){
               Log.v("CBlockedCalls", "Error in DB Opeing");
             }
             else
             {

              Cursor result = null;
              result = db.querySmsReports();

              // Rows are read only when the cursor has both rows and columns. Otherwise the cursor
              // and database are closed and false is returned.
              if((result.getCount() !=0 && result.getColumnCount() !=0 ))
               {
                // The walk starts at the last row and moves backward, so the list shows rows in
                // reverse cursor order.
                result.moveToLast();

                 do {
                   int time_index = result.getColumnIndex("time");
                long time = result.getLong(time_index);
                 Date date = new Date(time);
                // Produces a two-digit month, an unpadded day, a four-digit year, a 12-hour time
                // and an AM/PM marker, in the default time zone.
                SimpleDateFormat sdf = new SimpleDateFormat("MM/d/yyyy hh:mm aaa");
                String convertDate = sdf.format(date);
                int name_index = result.getColumnIndex("name");
                String name = result.getString(name_index);
                if(name == null)
                {
                 name = "";
                }
                int number_index = result.getColumnIndex("number");
                String number = result.getString(number_index);
                if(number == null)
                {
                 number = "";
                }
                int message_index = result.getColumnIndex("message");
                        String message = result.getString(message_index);
                        // A null body becomes an empty string, so the concatenation below never
                        // shows the text "null".
                        if(message == null)
                 {
                  message = "";
                 }
                 // With a name the label becomes "name (number)", for example "Home (555)".
                 // Otherwise it is the bare number, possibly empty.
                 if (name.length() != 0)
                  number = name + " (" + number + ")";
                 
                {
                // This block runs for every row regardless of the name check above. A failing add
                // is logged and the loop continues.
                try {
                                     // The formatted time, a CR LF line break, then the body. An
                                     // empty body leaves just the time and the line break.
                                     message = convertDate  + "\r\n" + message;
                 blockedItems.add(new SmsListItem(number,message));
                }catch(Exception e) {
                e.printStackTrace();
                Log.v("CBlockedCalls", e.getMessage());
                }
                }
                }while(result.moveToPrevious());
                result.close();
                db.close();
                // Reached only after at least one row was read and both the cursor and the
                // database were closed.
                bSuccess = true;
              }
              else
              {
                result.close();
                db.close();
              }
             }
            }
            catch(SQLException mSQLException) {
                throw mSQLException;
                }
        return bSuccess;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // This is the same layout the blocked-call screen uses.
    setContentView(R.layout.sms_blocked);

    listIcon = BitmapFactory.decodeResource(getResources(), R.drawable.listitem_icon);
    listIconAlt = BitmapFactory.decodeResource(getResources(), R.drawable.listitem_icon);

    appContext = this;
    // The result is ignored, so a failed or empty load shows an empty list.
    loadBlockedSms(appContext);

    // The adapter is built after loading, with the activity as both context arguments.
    adapter = new BlockedSmsAdapter(CBlockedSms.this, CBlockedSms.this, blockedItems);

    setListAdapter(adapter);

    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         MenuInflater inflater = getMenuInflater();

         inflater.inflate(R.layout.menu_clear, menu);

         return true;
        }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
         // Handle item selection
         switch (item.getItemId()) {
         case R.id.Clear:
          AlertDialog dialog;
          ClearSmsLogListener li;
          SmsDismissListener dli;
          String message_String = "";
          AlertDialog.Builder clearAlertBuilder = new AlertDialog.Builder(CBlockedSms.this);

            // The dialog is configured after create(). setButton is the positive slot and
            // setButton2 the negative slot.
            dialog = clearAlertBuilder.create();

            dialog.setTitle("Delete");

            message_String = "Are you sure you want to clear all blocked SMS report ?";
            dialog.setMessage(message_String);

            // The OK listener receives this activity. Clearing the SMS report is left to
            // ClearSmsLogListener.
            li = new ClearSmsLogListener(this);

            dialog.setButton("OK", li);

            dli = new SmsDismissListener(this);

            dialog.setButton2("Cancel", dli);

              dialog.show();
              break;
         default:
              break;
         }

         // The handled Clear item also falls through to the superclass result instead of returning
         // true.
         return super.onOptionsItemSelected(item);
        }
}
