/*
 * Shows the installed database version and date as two list rows, loaded from the config at a
 * fixed data path. A missing key is concatenated as "null", and any exception is only logged,
 * leaving the list empty.
 */
package com.telvevan.total;

import android.app.ListActivity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.telvevan.scan.ConfigFile;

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
	        // The installed signature update, as CUpdateDlg writes it into the config
	        ConfigFile config = new ConfigFile("/data/data/com.telvevan.total/data/nxmslupdt.config");
	        config.load();
	        // simple_list_item_1 shows each string as a single text row.
	        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
	        		new String[] { "Version : " + config.getValue("DBVERSION"), "To date : " + config.getValue("DATE") }));
    	}
    	catch (Exception e)
    	{
    		e.printStackTrace();
    		Log.v("CUpdateReportDlg", e.getMessage());
    	}
    }
}
