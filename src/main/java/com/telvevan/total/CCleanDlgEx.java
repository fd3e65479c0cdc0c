/*
 * Lists threats read from the database's skipped real-time scans whose file still exists. Each
 * threat becomes a CleanDlgExItem holding the package, a message and the file path, shown through
 * a CleanDlgExAdapter, and clicks go to CleanDlgExItemClickListener. After the system uninstall
 * screen, opened with request code 1, returns: if packageName is no longer installed, its threats
 * are marked uninstalled; the list is then always reloaded from the database, and the activity
 * finishes once it is empty. onActivityResult checks whatever packageName holds at that time.
 */
package com.telvevan.total;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * CleanDlgEx class
 * */
public class CCleanDlgEx extends ListActivity {
    ArrayList malwarePackageList = null;
    Bitmap iconBitmap;
    /**
     * Read by onActivityResult to decide whether to mark threats. It starts out empty.
     */
    String packageName = "";
    String selectedPath = "";
    int selectedIndex = -1;

    ListView listView = null;
    CleanDlgExAdapter adapter = null;
    /**
     * Shared with the adapter, so it is cleared and refilled in place.
     */
    private List threatItems = new ArrayList();
    static Context appContext;

    //To load all threats in ListView.
    private boolean loadThreats()
    {
       // Returns true whenever the database opened, even with no rows. Returns false only when it
       // did not open.
       boolean result=false;
       DatabaseHelper db = new DatabaseHelper(this);
       try {
        db.copyDatabaseFromAssets();
        } catch (IOException e) {
        throw new Error("Unable to create database");
        }
        try
        {
         db.openDatabase();
         if(!db.isOpen()){
           Log.v("CCleanDlg", "Error in DB Opeing");
         }
         else
         {

          Cursor acursor = null;
          acursor = db.querySkippedRealTimeScans();

          // A null or empty cursor skips straight to closing the database.
          if((acursor!=null && acursor.getCount() !=0))
           {
            // Rows are read from first to last, so the list keeps cursor order.
            acursor.moveToFirst();

            do {
           int time_index = acursor.getColumnIndex("time");
                    long time = acursor.getLong(time_index);
             Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("MM/d/yyyy hh:mm aaa");
            String convertDate = sdf.format(date);
            int malwareName_index = acursor.getColumnIndex("malwareName");
            String malwareName = acursor.getString(malwareName_index);
            int actiontaken_index = acursor.getColumnIndex("actionTaken");
            int actiontaken = acursor.getInt(actiontaken_index);

            int filename_index = acursor.getColumnIndex("filename");
            String filename = acursor.getString(filename_index);

            int pkgname_index = acursor.getColumnIndex("pkgname");
            String pkgname = acursor.getString(pkgname_index);

            // Rows whose file no longer exists stay in the database but are not shown.
            if(com.telvevan.scan.FileUtils.fileExists(filename))
            {
            try
            {
                 Log.v("CCleanDlg", "AddListItem : " + pkgname);

                 threatItems.add(new CleanDlgExItem(pkgname, "Needs to Uninstall Malicious App", filename));

            }catch(Exception e) {
                e.printStackTrace();
                Log.v("CCleanDlg", e.getMessage());
            }
            }
            }while(acursor.moveToNext());
            acursor.close();
          }

          db.close();
          result = true;
         }
        }
        catch(SQLException mSQLException) {
         throw mSQLException;
        }
        
       return result;
    }

    //To mark the threats logged for this pkgName as uninstalled
    private boolean markThreatUninstalled(String pkgName)
    {
       // Returns true once markPackageUninstalled has been called on an open database, and false
       // if the database did not open.
       boolean result=false;
       DatabaseHelper db = new DatabaseHelper(this);
       try {
        db.copyDatabaseFromAssets();
        } catch (IOException e) {
        throw new Error("Unable to create database");
        }
        try
        {
         db.openDatabase();
         if(!db.isOpen()){
           Log.v("CCleanDlg", "Error in DB Opeing");
         }
         else
         {
          db.markPackageUninstalled(pkgName);

          result =true;

          db.close();
         }
        }
        catch(SQLException mSQLException) {
         throw mSQLException;
        }
       return result;
    }

    /**
     * Scans the installed apps for an exact package-name match. A per-entry exception is printed
     * and the scan goes on, so a null name yields false.
     */
    private boolean isInstalled(String name)
    {
            List<ApplicationInfo> packages;

                PackageManager pm;

                boolean result = false;

                pm = getPackageManager();

                packages = pm.getInstalledApplications(0);

            for (int nCount = 0 ; nCount < packages.size(); nCount++) {

            ApplicationInfo packageInfo = packages.get(nCount);

            if(packageInfo != null)
            {

                try
                {
                if(packageInfo.packageName.compareTo(name) == 0)
                {
                    result = true;

                    return result;
                }
                }catch(Exception e)
                {
                    e.printStackTrace();
                }
            }
            }
            return result;
    }

    /**
     * Always returns true at once. The result is handled in onActivityResult under request code 1,
     * whether the user confirmed or cancelled.
     */
    public final boolean uninstallApp(String name) {
        Uri packageURI = Uri.fromParts("package",name,null);
        startActivityForResult(new Intent(Intent.ACTION_DELETE, packageURI), 1);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("CCleanDlg", "onActivityResult()=>requestCode=" + requestCode);

        switch (requestCode) {
            case 1: {
                if(threatItems != null)
                {
                    //Check the uninstall action is completed or cancel
                    if(isInstalled(packageName) == false)
                    {
                        //Uninstalled
                            //Mark its threats uninstalled.
                            markThreatUninstalled(packageName);
                    }

                    //Always refresh the items for Fix.
                    threatItems.clear();

                  // loadThreats appends, so the clear just above it keeps entries from being
                  // duplicated.
                  loadThreats();

                    // The adapter holds this same list, so this redraws the reloaded rows.
                    adapter.notifyDataSetChanged();

                    //If no items left, Finish the Activity
                    if(threatItems.size() == 0)
                        finish();
                }
                return;
            }
        }
    }

    @Override
  public void onCreate(Bundle savedInstanceState) {
        try
        {
            Log.v("CCleanDlg", "onCreate()");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.clean);
        appContext = this;

    setTitle("Threat List");

     iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.listitem_icon);

    // Loads before the adapter is built, so the first draw has the rows. A false return just
    // leaves the list empty.
    loadThreats();

    adapter=new CleanDlgExAdapter(this, this, threatItems);

    setListAdapter(adapter);

    listView = getListView();
    // The listener receives this activity, which exposes uninstallApp and the packageName field.
    listView.setOnItemClickListener(new CleanDlgExItemClickListener(this));
       }catch(Exception e) {
        e.printStackTrace();
        Log.v("CCleanDlg", e.getMessage());
    }
    }
}
