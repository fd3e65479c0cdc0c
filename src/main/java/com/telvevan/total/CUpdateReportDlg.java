package com.telvevan.total;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class CUpdateReportDlg extends ListActivity
{
	static Context context;
	
	// Constructor
	public CUpdateReportDlg()
	{
		
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	try
    	{
    		Log.v("CUpdateReportDlg", "onCreate()");
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.update_report);
	        CUpdateReportDlg.context = this;
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		Log.v("CUpdateReportDlg", e.getMessage());
    	}
    }
}
