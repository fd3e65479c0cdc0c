/*
 * Shows a "Reports" list of three entries (scan, update, realtime protection), each a
 * ReportMenuItem with a numeric type from 1 to 3. All items are added before the adapter is
 * created from the same list, and clicks go to ReportMenuItemClickListener, which is given this
 * activity.
 */
package com.telvevan.total;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class CReportDlg extends ListActivity 
{
	/**
	 * The same list object is handed to ReportListAdapter, so its contents set the rows shown.
	 */
	private List items = new ArrayList();
	Bitmap icon;
	static Context appContext;
	/**
	 * Wraps the type and title in a ReportMenuItem; if that throws, the error is only logged and
	 * the entry is left out.
	 */
	private void  addReportItem(int reportType,String title)
	{
		try 
		{
			ReportMenuItem reportItem = new ReportMenuItem(reportType,title);
			items.add(reportItem);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			Log.v("CReportDlg",e.getMessage());
		}
	}
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        try 
        {
        	Log.v("CReportDlg","onCreate()");
        	super.onCreate(savedInstanceState);
            setContentView(R.layout.report);
            CReportDlg.appContext = this;
            setTitle("Reports");
            icon = BitmapFactory.decodeResource(this.getResources(), R.drawable.listitem_icon);
			addReportItem(1,"  Scan Report");
			addReportItem(2,"  Update Report");
			addReportItem(3,"  Realtime Protection Report");
            setListAdapter(new ReportListAdapter(this,this, items));
			ListView listView = getListView(); 
			listView.setOnItemClickListener(new ReportMenuItemClickListener(this));
        } 
        catch (Exception e) 
        {
			e.printStackTrace();
			Log.v("CReportDlg",e.getMessage());
		}
    }	
}
