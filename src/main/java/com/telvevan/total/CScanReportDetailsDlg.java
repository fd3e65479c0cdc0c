package com.telvevan.total;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Shows one scan: a header row, a summary row, then one row per recorded threat.
 */
public class CScanReportDetailsDlg extends ListActivity 
{
	static Context activityContext;
	Bitmap iconBitmap;
    public int itemCounter = 0;
    private List detailItems = new ArrayList();
  		

    /**
     * Each row takes the next itemCounter value. A row that fails to build is logged and skipped
     * without using a number.
     */
    private void addDetailRow(int type,String title,int totalScanned,int totalDetected, int totalRemoved,int totalSkipped,String status,String virusName,String virusPath,String actnTaken)
    {
		try 
		{
			DetailRow newDetailItem = new DetailRow(type,title,totalScanned, totalDetected, totalRemoved,totalSkipped,status,virusName,virusPath,actnTaken, itemCounter);
			detailItems.add(newDetailItem);
			itemCounter++;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.v("CScanReportDetailsDlg", e.getMessage());
		}    	

    }
    
	/**
	 * Load the summary of the given scan from the database
	 * @throws SQLException
	 */
	private boolean loadScanSummary(int scanId)
	{
		Date currentDate;
        //	create sqlite database instance
        DatabaseHelper defaultDatabaseHelper = new DatabaseHelper(CScanReportDetailsDlg.this);
		try 
    	{
			//	copy the database from assets and load into data directory
			defaultDatabaseHelper.copyDatabaseFromAssets();
    	} 
    	catch (IOException ioe) 
    	{
    		throw new Error("Unable to create database");
    	}
    	
		try
		{ 
    		//	open database
			defaultDatabaseHelper.openDatabase();
			
			
    		//	if db opeing failed
			if (defaultDatabaseHelper.isOpen() == false)
			{
				Log.v("CScanReportDetailsDlg", "Error in DB Opeing");
				return false;
			}
			
			//	get a cursor to scan summary table
					
			Cursor mCursor = defaultDatabaseHelper.queryScanReport(scanId);
			
			if (mCursor == null)
			{
				return false;
			}

			// An empty result returns false and adds no summary rows.
			if ((mCursor.getCount() == 0) || (mCursor.getColumnCount() == 0))
			{
				
				//	close the cursor
				mCursor.close();
				defaultDatabaseHelper.close();
				return false;
			}

			
			mCursor.moveToFirst();
			
			// start_time holds epoch milliseconds. The pattern gives a two-digit month, unpadded
			// day, four-digit year and 12-hour time with an AM/PM marker.
			currentDate = new Date(mCursor.getLong(mCursor.getColumnIndex("start_time")));
			SimpleDateFormat dtFmt = new SimpleDateFormat("MM/d/yyyy hh:mm aaa");
			
			String 	sLocation;
			String	scanDate;

			scanDate = dtFmt.format(currentDate);
			// In the type 0 row the location goes in the title parameter and the formatted date
			// in the status parameter.
			sLocation = mCursor.getString(mCursor.getColumnIndex("location"));

			//	add a row for date and location of scan
			addDetailRow(0,sLocation,0,0,0,0,scanDate,"","","");
			//	add a row for summary of scan
			addDetailRow(1,"",mCursor.getInt(mCursor.getColumnIndex("total_scaned")),mCursor.getInt(mCursor.getColumnIndex("total_detected")),mCursor.getInt(mCursor.getColumnIndex("total_removed")),mCursor.getInt(mCursor.getColumnIndex("total_skipped")),mCursor.getString(mCursor.getColumnIndex("status")),"","","");

			//	close the cursor
			mCursor.close();
			defaultDatabaseHelper.close();
			
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}

		return true;
	}

	/**
	 * Load the threat entries of the given scan from the database
	 * @throws SQLException
	 */
	private boolean loadThreatDetails(int scanId)
	{
		String virusName,fileName,actionTaken;


        //	create sqlite database instance
        DatabaseHelper defaultDatabaseHelper = new DatabaseHelper(CScanReportDetailsDlg.this);
		try 
    	{
			//	copy the database from assets and load into data directory
			defaultDatabaseHelper.copyDatabaseFromAssets();
    	} 
    	catch (IOException ioe) 
    	{
    		throw new Error("Unable to create database");
    	}
    	
		try
		{ 
    		//	open database
			defaultDatabaseHelper.openDatabase();
			
			
    		//	if db opeing failed
			if (defaultDatabaseHelper.isOpen() == false)
			{
				Log.v("CScanReportDetailsDlg", "Error in DB Opeing");
				return false;
			}
			
			//	get a cursor to the threat entries of this scan
			
			
			Cursor mCursor = defaultDatabaseHelper.queryScan(scanId);
			
			if (mCursor == null)
			{
				return false;
			}

			if ((mCursor.getCount() == 0) || (mCursor.getColumnCount() == 0))
			{
				
				//	close the cursor
				mCursor.close();
				defaultDatabaseHelper.close();
				return false;
			}

			
			//	go to the first row
			mCursor.moveToFirst();

			// do-while fits here because the count check above guarantees at least one row.
			do
			{	
				//	add a row for each threat found
				virusName = mCursor.getString(mCursor.getColumnIndex("malwareName"));
				fileName = mCursor.getString(mCursor.getColumnIndex("filename"));
				actionTaken = mCursor.getString(mCursor.getColumnIndex("actionTaken"));

				// Threat rows use type 2 and fill only the name, path and action.
				addDetailRow(2,"",0,0,0,0,"",virusName,fileName,actionTaken);
			}
			while (mCursor.moveToNext());

			//	close the cursor
			mCursor.close();
			defaultDatabaseHelper.close();
			
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}

		return true;
	}
	
    
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
		try
		{
			Log.v("CScanReportDetailsDlg", "onCreate()");						

	        super.onCreate(savedInstanceState);

	        
	        setContentView(R.layout.scan_report);
	        CScanReportDetailsDlg.activityContext = this;	        
	        setTitle("Threat Details");
	        
	        // Without extras the scan id stays 0.
	        int scanId = 0;
	        
	        Bundle extras 	= getIntent().getExtras();
	        
	        //	get parameters sent via bundle to this page
	        if (extras != null) 
	        {
	        	scanId = extras.getInt("scanID");
	        }
	        
	        // Summary rows are added before threat rows, so when present they come first in the
	        // list.
	        loadScanSummary(scanId);
	        loadThreatDetails(scanId);
	        
	        setListAdapter(new ReportDetailsAdapter(this, this, detailItems));
	
	        ListView lv = getListView();
	        lv.setOnItemClickListener(new ReportDetailsItemListener(CScanReportDetailsDlg.this));
	        
		}
	  	catch (Exception e) 
	  	{
	  		e.printStackTrace();
			Log.v("CScanReportDetailsDlg", e.getMessage());						
	  	}
	}


}
