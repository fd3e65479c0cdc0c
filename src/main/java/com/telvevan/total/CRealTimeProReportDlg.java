/*
 * Lists the real-time protection log. onCreate loads every row of tblRealTimeScan into reports as
 * RealTimeReportItem entries, formatting the stored millisecond time and turning the numeric
 * action code into text, then shows them through RealTimeReportAdapter. The options menu offers
 * delete-all, which asks for confirmation first and only shows a toast when the list is empty.
 * Each database method creates its own DatabaseHelper, copies the bundled database from assets,
 * opens it and closes it when done.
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

public class CRealTimeProReportDlg extends ListActivity
{
	static Context iContext;
	Bitmap bitmap;
	List reports=new ArrayList();
	RealTimeReportAdapter adapter;
	
	private boolean loadReport()
	{
		Log.v("CRealTimeProReportDlg", "LoadReport()");
		boolean blnSuccess = true;
		DatabaseHelper mDbHelper = new DatabaseHelper(this);
		// A failed asset copy becomes an Error, which the catch of Exception in onCreate does not
		// catch.
		try { mDbHelper.copyDatabaseFromAssets();} catch (IOException ioe){throw new Error("Unable to create database"); }
		try
		{
			mDbHelper.openDatabase();
			if(mDbHelper.isOpen() == false)
			{
				Log.v("CRealTimeProReportDlg", "Error in DB Opeing");
				return false;
			}
			Cursor rs = mDbHelper.queryTable("tblRealTimeScan");
			if(rs == null)
			{
				mDbHelper.close();
				blnSuccess = false;
			}
			else
			{
				if(rs.getCount() == 0 || rs.getColumnCount() == 0)
				{
					rs.close();
					mDbHelper.close();
					return false;
				}
					
				// Starts at the last row and steps back with moveToPrevious, so reports holds the
				// rows in reverse of the cursor's order.
				rs.moveToLast();
				do
				{					
					// The time column holds epoch milliseconds; CRealTimeScanSrv writes it as the
					// decimal string of Date.getTime().
					long time_nr=rs.getLong(rs.getColumnIndex("time"));
					Date date = new Date(time_nr);
					SimpleDateFormat sdf=new SimpleDateFormat("MM/d/yyyy hh:mm aaa");
					String strTime = sdf.format(date);
					
					int iID=rs.getInt(rs.getColumnIndex("eventID"));
					String strDetected=rs.getString(rs.getColumnIndex("malwareName"));
					String strLocation=rs.getString(rs.getColumnIndex("filename"));
					
					String strActionTaken="";
					int iActionTaken=rs.getInt(rs.getColumnIndex("actionTaken"));
					// These codes match what CRealTimeScanSrv writes: 1 after a file is deleted, 2
					// when a threat is skipped or only flagged, 4 when deletion fails; any other
					// value leaves the text empty.
					switch(iActionTaken)
					{
					case 1:// Repaired
						strActionTaken="Repaired";
						break;
					case 2: // Skipped
						strActionTaken = "Skipped";
						break;
					case 3:
						strActionTaken="Uninstalled";
						break;	
					case 4:
						strActionTaken="Access Denied";
						break;
					}
					Log.v("CRealTimeProReportDlg","AddListItem():: iID="+iID+",strTime="+strTime+",strDetected="+strDetected+",strLocation="+strLocation+",strActionTaken = "+strActionTaken);
					// If one item cannot be built, it is logged and that row is dropped, and the
					// loop moves on to the previous row.
					try
					{
						reports.add(new RealTimeReportItem(iID,strTime,strDetected,strLocation,strActionTaken));
					}catch(Exception ex)
					{
						ex.printStackTrace();
						Log.v("CRealTimeProReportDlg", ex.getMessage());
					}
				}while(rs.moveToPrevious());
				rs.close();
				mDbHelper.close();
				blnSuccess = true;	
			}			 
		}
		catch(SQLException e)
		{
			throw e;
		}
		return blnSuccess;
	}
	
	public final boolean clearReports()
	{
		DatabaseHelper mDbHelper = new DatabaseHelper(this);
		try { mDbHelper.copyDatabaseFromAssets();} catch (IOException ioe){throw new Error("Unable to create database"); }
		try
		{
			mDbHelper.openDatabase();
			if(mDbHelper.isOpen() == false)
			{
				Log.v("CRealTimeProReportDlg", "Error in DB Opeing");
				return false;
			}
			mDbHelper.clearRealTimeScans();
			mDbHelper.close();
		}
		catch(SQLException e)
		{
			throw e;
		}
		return true;
	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) 
    {
    	try
        {
    		Log.v("CRealTimeProReportDlg", "onCreate()");
            super.onCreate(savedInstanceState);
            setContentView(R.layout.realtime_pro_report);
            iContext = this;
            setTitle("Realtime Protection Report");
            
            // The result is ignored; on any failure reports stays empty and the adapter shows an
            // empty list.
            loadReport();
            adapter = new RealTimeReportAdapter(this, this, reports);
            
            setListAdapter(adapter);
            
            ListView lv=getListView();
            lv.setOnItemClickListener(new ReportItemClickListener(this));
        }
        catch(Exception ex)
        {
        	ex.printStackTrace();
        	Log.v("CRealTimeProReportDlg", ex.getMessage());
        	
        }
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.layout.menu_delete, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
    	switch(item.getItemId())
    	{
        case R.id.Delete:
    		// reports reflects what onCreate loaded, so this tests the displayed list and does not
    		// query the table again.
    		if(reports.size() == 0)
            {
            	Toast.makeText(getApplicationContext(), "No records to delete", Toast.LENGTH_LONG).show();
            	return true;
            }
            else
            {
    			AlertDialog.Builder builder = new AlertDialog.Builder(iContext);
        		builder.setMessage("Are you sure you want to delete all scan reports ?")
        			.setCancelable(false)
        			.setPositiveButton("Yes", new ClearReportClickListener(this))
        			.setNegativeButton("No", new DialogCancelListener(this));
        		
        		AlertDialog alert = builder.create();
        		alert.show();
            }
    		return true;
    	}
    	return super.onOptionsItemSelected(item);
    }
}
