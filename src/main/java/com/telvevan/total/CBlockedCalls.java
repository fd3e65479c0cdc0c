/*
 * Shows the blocked-call report as a list. onCreate reads the stored rows into blockedItems
 * through a DatabaseHelper and then hands that same list to a BlockedCallsAdapter. Each row
 * becomes a CallListItem holding a caller label and a formatted time. The Clear menu item opens a
 * confirm dialog whose OK and Cancel buttons are bound to ClearCallLogListener and
 * DismissListener, each built with this activity.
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
 * BlockedCalls class
 * */

public class CBlockedCalls extends ListActivity{

    private ArrayList pendingItems=null;
    /**
     * Filled by loadBlockedCalls before the adapter is built and then passed to it as is, so the
     * adapter shows whatever this list holds.
     */
    List blockedItems= new ArrayList();
    BlockedCallsAdapter adapter=null;
    Bitmap listIcon;
    Bitmap listIconAlt;
    String title;
    /**
     * This activity, set in onCreate; the DatabaseHelper context of loadBlockedCalls and of the Clear
     * listener.
     */
    static Context appContext;

    /**
     * Fills blockedItems from the blocked-call table, walking from the last cursor row to the
     * first, so rows show in reverse cursor order. Returns true only when at least one row was
     * read. It returns false when the table is empty or the database does not open. An IOException
     * from copyDatabaseFromAssets becomes an Error, and an SQLException is rethrown.
     */
    private boolean loadBlockedCalls(Context context) {
        boolean bSuccess = false;
           // A new helper is made on each load and is closed only on the paths where the database
           // opened.
           DatabaseHelper db = new DatabaseHelper(context);
           try {
            // This runs before every open. Because its IOException becomes an unchecked Error, a
            // copy failure propagates out of onCreate instead of making the method return false.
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
              result = db.queryCallReports();

              // Both the row count and the column count must be non-zero. The do/while reads the
              // last row before moveToPrevious is first called, and moveToPrevious returns false
              // once the first row is done, which ends the loop.
              if((result.getCount() !=0 && result.getColumnCount() !=0 ))
               {
                result.moveToLast();

                 do {
                   int time_index = result.getColumnIndex("time");
                long time = result.getLong(time_index);
                 Date date = new Date(time);
                // The pattern gives a two-digit month, an unpadded day, a four-digit year, a
                // 12-hour hour and the AM/PM marker. It is applied in the device's default time
                // zone and locale.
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
                // A known name turns the label into "name (number)". For example, name "Home" and
                // number "555" give "Home (555)". Without a name the label stays the bare number,
                // which may be empty.
                if (name.length() != 0)
                 number = name + " (" + number + ")";
                {
                // This block runs for every row whether or not a name was found. A failing add is
                // logged, and the loop goes on to the next row.
                try {

                blockedItems.add(new CallListItem(number,convertDate));
                }catch(Exception e) {
                e.printStackTrace();
                Log.v("CBlockedCalls", e.getMessage());
                }
                }
                }while(result.moveToPrevious());
                // The cursor and database are closed only after the whole walk, and success is
                // reported because at least one row was read.
                result.close();
                db.close();
                bSuccess = true;
              }
              else
              {
                // An empty cursor is still closed along with the database, and bSuccess stays
                // false.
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
    // This is the same layout resource the blocked-SMS screen uses.
    setContentView(R.layout.sms_blocked);

    listIcon = BitmapFactory.decodeResource(getResources(), R.drawable.listitem_icon);
    listIconAlt = BitmapFactory.decodeResource(getResources(), R.drawable.listitem_icon);

    appContext = this;
    // The boolean result is ignored, so an empty table or an unopened database just leaves the
    // list empty.
    loadBlockedCalls(appContext);

    // The activity is passed for both context arguments. The adapter is created after loading, so
    // its first draw already has the rows.
    adapter = new BlockedCallsAdapter(CBlockedCalls.this, CBlockedCalls.this, blockedItems);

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
          ClearCallLogListener li;
          DismissListener dli;
          String message_String = "";
          AlertDialog.Builder clearAlertBuilder = new AlertDialog.Builder(CBlockedCalls.this);

            // The dialog is built from an empty builder, and its title, message and buttons are
            // set on the dialog itself. setButton fills the positive slot and setButton2 fills the
            // negative one.
            dialog = clearAlertBuilder.create();

            dialog.setTitle("Delete");

            message_String = "Are you sure you want to clear all blocked calls report ?";
            dialog.setMessage(message_String);

            // The listener receives this activity. What OK actually does is decided inside
            // ClearCallLogListener.
            li = new ClearCallLogListener(this);

            dialog.setButton("OK", li);

            dli = new DismissListener(this);

            dialog.setButton2("Cancel", dli);

              dialog.show();
              break;
         default:
              break;
         }

         // Both switch branches fall through to here, so even the handled Clear item returns the
         // superclass result rather than an explicit true.
         return super.onOptionsItemSelected(item);
        }
}
