/*
 * Lists every stored scan report and lets the user delete them all. onCreate calls
 * loadScanReports, which copies the database from assets, opens it, reads each row of
 * tblScanReports into a ScanReportItem in reportItems and closes it. The list is then wrapped in a
 * ScanReportAdapter. Choosing Delete from the options menu shows a confirmation dialog whose
 * listeners receive this activity, and clearScanReports empties the stored scans through
 * clearScans.
 */
package com.telvevan.total;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CScanReportDlg extends ListActivity 
{
	/**
	 * Static and set in onCreate. onOptionsItemSelected uses it as the context for the
	 * confirmation dialog.
	 */
	static Context activityContext;
    /**
     * Filled once by loadScanReports, with one item per table row. Its size decides whether Delete
     * opens the dialog or shows a toast.
     */
    List reportItems = new ArrayList();
    Bitmap iconBitmap;  	
    ScanReportAdapter reportAdapter;
    
    
	/**
	 * Load all scan report entries form the database
	 * @throws SQLException
	 */
	private boolean loadScanReports()
	{
		Date currentDate;
        //	create sqlite database instance
        DatabaseHelper defaultDatabaseHelper = new DatabaseHelper(CScanReportDlg.this);
		// The copy runs on every call before opening. An IOException becomes an Error, which is
		// not an Exception, so onCreate's catch block does not handle it.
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
				Log.v("CScanReportDlg", "Error in DB Opeing");
				return false;
			}
			
			//	get a cursor to scan summary table
			
			
			Cursor mCursor = defaultDatabaseHelper.queryTable("tblScanReports");
			
			if (mCursor == null)
			{
				return false;
			}

			// An empty table closes the cursor and the helper and returns false, leaving
			// reportItems empty, so the list shows no rows.
			if ((mCursor.getCount() == 0) || (mCursor.getColumnCount() == 0))
			{
				
				//	close the cursor
				mCursor.close();
				defaultDatabaseHelper.close();
				return false;
			}

			
			//	go to the first row
			mCursor.moveToFirst();

			// The count check above guarantees a first row, so the do-while reads it before
			// moveToNext advances. moveToNext returns false after the last row, which ends the
			// loop.
			do
			{	
				String 	location,scanDate;
				int 	scanId,totalScanned,totalDetected,totalRemoved,totalSkipped;
				String	status;

				currentDate = new Date(mCursor.getLong(mCursor.getColumnIndex("start_time")));
				// Formats the start time as a two-digit month, an unpadded day, a four-digit year,
				// and a 12-hour time with an AM/PM marker.
				SimpleDateFormat dtFmt = new SimpleDateFormat("MM/d/yyyy hh:mm aaa");
				
				scanDate = dtFmt.format(currentDate);
				scanId 			= mCursor.getInt(mCursor.getColumnIndex("scanID"));
				location 	= mCursor.getString(mCursor.getColumnIndex("location"));
				totalScanned 	= mCursor.getInt(mCursor.getColumnIndex("total_scaned"));
				totalDetected 	= mCursor.getInt(mCursor.getColumnIndex("total_detected"));
				totalRemoved 	= mCursor.getInt(mCursor.getColumnIndex("total_removed"));
				totalSkipped 	= mCursor.getInt(mCursor.getColumnIndex("total_skipped"));
				status 			= mCursor.getString(mCursor.getColumnIndex("status"));



                    ScanReportItem newReportItem;
                    // A failure while building one item is logged and that row is skipped, so the
                    // remaining rows still load.
                    try 
                    {
                        newReportItem = new ScanReportItem(scanId, location, scanDate,totalScanned, totalDetected, totalRemoved,totalSkipped, status);
                        reportItems.add(newReportItem);
                    }
                    catch (Exception e) 
                    {
                        e.printStackTrace();
                        Log.v("CScanReportDlg", e.getMessage());
                    }
                    
			}
			while (mCursor.moveToNext());

			//	close the cursor
			mCursor.close();
			defaultDatabaseHelper.close();
			
		}
		catch (SQLException sqle)
		{
			// The SQLException is rethrown unchanged. onCreate's catch logs it, and the adapter is
			// then never set.
			throw sqle;
		}

		return true;
	}
	
	/**
	 * Returns false only when the database fails to open. It deletes stored scans but leaves
	 * reportItems and the adapter unchanged.
	 */
	public final boolean clearScanReports()
	{
        //	create sqlite database instance
        DatabaseHelper defaultDatabaseHelper = new DatabaseHelper(CScanReportDlg.this);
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
				Log.v("CScanReportDlg", "Error in DB Opeing");
				return false;
			}
			
			defaultDatabaseHelper.clearScans();
			
			defaultDatabaseHelper.close();
			
		}
		catch (SQLException sqle)
		{
			throw sqle;
		}

		return true;

	}
    
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
		try
		{
			Log.v("CScanReportDlg", "onCreate()");						
			
	        super.onCreate(savedInstanceState);
	        
	        setContentView(R.layout.scan_report);
	        activityContext = this;
	        
	        setTitle("Scan Report");
	        
	        // Must run before the adapter is built, because the adapter receives reportItems.
	        loadScanReports();
	        
	        reportAdapter = new ScanReportAdapter(this, this, reportItems);
	        setListAdapter(reportAdapter);
	        
	        ListView lv = getListView();
	        lv.setOnItemClickListener(new ReportListItemListener(CScanReportDlg.this));
	        
		}
	  	catch (Exception e) 
	  	{
	  		e.printStackTrace();
			Log.v("CScanReportDlg", e.getMessage());						
	  	}
    }
    
 	@Override
 	public boolean onCreateOptionsMenu(Menu menu) 
 	{
    	MenuInflater mi=getMenuInflater();
    	mi.inflate(R.layout.menu_delete, menu);
    
	    return true;
 	}

 	@Override
 	public boolean onOptionsItemSelected(MenuItem menuItem) 
 	{
	    // Only the Delete item is handled here. Any other item falls through to the superclass
	    // result.
	    switch (menuItem.getItemId()) 
	    {
		    case R.id.Delete://delete the scan reports stored in the database
		    {
		    	// With nothing loaded, a toast is shown and the event is consumed without opening
		    	// the dialog.
		    	if (reportItems.size() == 0)
		    	{
		    		Toast.makeText(this.getApplicationContext(),"No records to delete", Toast.LENGTH_LONG).show();
		    		return true;
		    	}
		    	
				AlertDialog.Builder builder = new AlertDialog.Builder(CScanReportDlg.activityContext);
				// Because setCancelable(false) is set, the back key cannot dismiss the dialog, and
				// the user must choose Yes or No.
				builder.setMessage("Are you sure you want to delete all scan reports ?")
				       .setCancelable(false)
				       .setPositiveButton("Yes", new ReportClearListener(CScanReportDlg.this))
				       .setNegativeButton("No", new ReportClearCancelListener(CScanReportDlg.this));
				AlertDialog alert = builder.create();
				alert.show();

		        return true;
		    }
	    }
	    
	    if (super.onOptionsItemSelected(menuItem))
	      return(true);
	    
	    return(false);
  	}
         
}
