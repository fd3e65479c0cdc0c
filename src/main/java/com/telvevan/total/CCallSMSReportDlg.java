/*
 * Sets the callsms_report layout and stores itself in the static appContext; any exception during
 * creation, including one from super.onCreate, is logged and swallowed.
 */
package com.telvevan.total;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * CallSMSReportDlg class
 * */

public class CCallSMSReportDlg extends ListActivity{
    static Context appContext;

    @Override

    public void onCreate(Bundle savedInstanceState) {
         try{
             Log.v("CCallSMSReportDlg", "onCreate()");
             super.onCreate(savedInstanceState);
             setContentView(R.layout.callsms_report);

             appContext = this;
         }catch(Exception e) {
            e.printStackTrace();
            Log.v("CCallSMSReportDlg", e.getMessage());
        }

    }

}
