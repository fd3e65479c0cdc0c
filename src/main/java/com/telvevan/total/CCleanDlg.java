/*
 * Lists the package names passed in the intent's "malpack" extra, keeping only those still
 * installed, as CleanItems shown through a CCleanDlgAdapter. Item clicks go to
 * CleanItemClickListener. uninstallApp opens the system uninstall screen with request code 1. When
 * that screen returns, onActivityResult rebuilds the list from the same package names and finishes
 * the activity once none are installed. items is shared with the adapter, so changing it and then
 * calling notifyDataSetChanged updates the screen.
 */
package com.telvevan.total;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * CleanDlg class
 * */
public class CCleanDlg extends ListActivity{
    ArrayList malwarePackages = null;
    Bitmap iconBitmap;

    ListView listView = null;
    CCleanDlgAdapter adapter = null;
    /**
     * The same list object the adapter displays, so it is cleared and refilled, never replaced.
     */
    private List items = new ArrayList();
    static Context appContext;

    //This function for Appending each item in ListView
    private void addListItem(String name, String message) {
    try
    {
            Log.v("CCleanDlg", "AddListItem : " + name);

            items.add(new CleanItem(name, message));

    }catch(Exception e) {
        e.printStackTrace();
        Log.v("CCleanDlg", e.getMessage());
    }
    }

    /**
     * Scans the installed applications linearly and returns true on the first exact package-name
     * match. A per-entry exception is printed and the scan continues, so a null name ends as
     * false.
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
     * Always returns true straight away. The outcome arrives later in onActivityResult under
     * request code 1, whichever choice the user made.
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
                // Nothing happens when no package list was passed.
                if((items != null) && (malwarePackages != null))
                {
                        items.clear();

                        adapter.notifyDataSetChanged();

                        for (int nCount = 0 ; nCount < malwarePackages.size(); nCount++) {

                            if(isInstalled(malwarePackages.get(nCount).toString()))
                            {
                                // After a refresh, remaining entries carry this shorter text
                                // rather than the text set in onCreate.
                                addListItem(malwarePackages.get(nCount).toString(), "Malicious App");
                            }
                        }
                    adapter.notifyDataSetChanged();
                    // Finishes only after a refresh. In onCreate an empty list still shows the
                    // empty screen.
                    if(items.size() == 0)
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

        Bundle extras = getIntent().getExtras();

        if(extras !=null)
      {
      // A missing "malpack" key leaves this null, so the list below stays empty.
      malwarePackages = extras.getStringArrayList("malpack");
      }

    setTitle("Threat List");

     iconBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.listitem_icon);

    if(malwarePackages != null)
    {
        Log.v("CCleanDlg", "UninstallAppQueSize => " + malwarePackages.size());

        for (int nCount = 0 ; nCount < malwarePackages.size(); nCount++) {
            if(isInstalled(malwarePackages.get(nCount).toString()))
            {
                addListItem(malwarePackages.get(nCount).toString(), "Needs to Uninstall Malicious App");
            }
        }
    }

    adapter=new CCleanDlgAdapter(this, this, items);

    setListAdapter(adapter);

    listView = getListView();
    // The listener receives this activity, so it can call uninstallApp for the chosen entry.
    listView.setOnItemClickListener(new CleanItemClickListener(this));
       }catch(Exception e) {
        e.printStackTrace();
        Log.v("CCleanDlg", e.getMessage());
    }
    }

 }
