package com.telvevan.total;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the black list entries of one type (extra "BlackListType": 1 SMS, anything else calls).
 * "Add" opens CAddBlkDlg with the same type; a row's remove icon deletes its entry once confirmed.
 */
public class CConfigureBlackListDlg extends ListActivity
{
	/**
	 * This activity, for the remove prompt.
	 */
	static Context appContext;
	int blackListType;
	List entries = new ArrayList();
	BlackListAdapter adapter;

	/**
	 * Deletes the entry with this number; false when the database fails.
	 */
	public final boolean removeItem(String number)
	{
		DatabaseHelper db = new DatabaseHelper(this);
		try
		{
			db.copyDatabaseFromAssets();
			db.openDatabase();
			boolean removed = db.deleteMonitor(number);
			db.close();
			return removed;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CConfigureBlackListDlg", "" + e.getMessage());
			return false;
		}
	}

	private void loadEntries()
	{
		entries.clear();
		DatabaseHelper db = new DatabaseHelper(this);
		try
		{
			db.copyDatabaseFromAssets();
			db.openDatabase();
			Cursor cursor = db.queryMonitorByType(blackListType == 1 ? "SMS" : "CALL");
			while (cursor.moveToNext())
				entries.add(new BlackListItem(cursor.getString(0), cursor.getString(1)));
			cursor.close();
			db.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.v("CConfigureBlackListDlg", "" + e.getMessage());
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		Log.v("CConfigureBlackListDlg", "onCreate()");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.blacklist_config);
		appContext = this;

		Bundle extras = getIntent().getExtras();
		blackListType = (extras != null) ? extras.getInt("BlackListType") : 1;
		setTitle((blackListType == 1 ? "SMS" : "CALL") + " black list");

		adapter = new BlackListAdapter(this, this, entries);
		setListAdapter(adapter);
		getListView().setOnItemClickListener(new BlackListItemClickListener(this));
		findViewById(R.id.buttonAdd).setOnClickListener(new BlackListAddClickListener(this));
	}

	/**
	 * Reloads the entries, so one added in CAddBlkDlg shows on return.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		loadEntries();
	}
}
