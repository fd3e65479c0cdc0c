/*
 * Builds the protection settings list for either SMS or calls, chosen by the "BlackListType"
 * extra: 1 means SMS and any other value means calls. Each row's state is read from the
 * "GlobalSettingsConf" preferences under a key made of the type label and a suffix, such as
 * "SMSPro" or "CALLBlkFCon", and a stored 1 shows the row as checked. The rows become SettingsItem
 * objects with ids 1 to 5 in a list given to CSMSSettingsAdapter, and clicks go to
 * BlockingSettingsItemClickListener. saveIntSetting is public and writes a value to the same
 * preferences.
 */
package com.telvevan.total;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class CSMSSettingsDlg extends ListActivity 
{

	/**
	 * 1 selects the SMS labels and keys; any other value selects CALL.
	 */
	int blackListType;
	String typeLabel;
	Bitmap checkIcon;
	Bitmap itemIcon;
	static Context appContext;
	private ProgressDialog progressDialog = null;
	private ArrayList pendingItems = null;
	private List settingItems = new ArrayList();
	/**
	 * A missing key reads as 0, which means unchecked; an exception also yields 0.
	 */
	private int getIntSetting(String valueName)
	{
		int retVal = 0;
		try
		{
			SharedPreferences iSettings = getSharedPreferences("GlobalSettingsConf", MODE_PRIVATE);
			retVal = iSettings.getInt(valueName, 0); 
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v("CSMSCallSettingsDlg",e.getMessage());
		}
		return retVal;
	}
	/**
	 * Only a checkedFlag of 1 counts as checked; every other value, including 0 from a missing
	 * setting, gives an unchecked row.
	 */
	private void addSettingItem(int settingType,String title, String description, int visibility,int checkedFlag)
	{
		try
		{
			boolean isChecked;
			if(checkedFlag == 1)
				isChecked = true;
			else
				isChecked = false;
			SettingsItem settingItem = new SettingsItem(settingType,title,description,isChecked,visibility);
			settingItems.add(settingItem);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v("CSMSCallSettingsDlg",e.getMessage());
		}
	}
	/**
	 * Returns true only after commit has been called without an exception.
	 */
	public final boolean saveIntSetting(String iName, int iValue)
	{
		boolean op = false;
		try
		{
			SharedPreferences iSettings = getSharedPreferences("GlobalSettingsConf", MODE_PRIVATE);
			SharedPreferences.Editor editor = iSettings.edit();
			editor.putInt(iName, iValue);
			editor.commit();
			op = true;
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v("CSMSCallSettingsDlg",e.getMessage());
		}
		return op;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		try
		{
			Log.v("CSMSCallSettingsDlg","onCreate()");
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.sms_settings);
			CSMSSettingsDlg.appContext = this;
			
			Bundle bundleExtra = getIntent().getExtras();
			// With extras present but no "BlackListType" key, getInt returns 0 and selects CALL,
			// while no extras at all select SMS.
			if(bundleExtra != null)
				blackListType = bundleExtra.getInt("BlackListType");
			else
				blackListType = 1;
			if(blackListType == 1)
				typeLabel = "SMS";
			else
				typeLabel = "CALL";
			setTitle(typeLabel+ " settings");
			itemIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.listitem_icon);
			checkIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.listitem_icon);
			int settingStatus;
			String description;

			// Preference keys are built from the label, e.g. "SMSPro" for SMS or "CALLPro" for
			// calls.
			settingStatus = this.getIntSetting(typeLabel+"Pro");
			if(settingStatus == 1)
				description = typeLabel+" protection is enabled"; 
			else
				description = typeLabel+" protection is disabled"; 
			this.addSettingItem(1,"Enable "+typeLabel+" Protection",description,View.VISIBLE,settingStatus);

			settingStatus = this.getIntSetting(typeLabel+"BlkFCon");
			if(settingStatus == 1)
				description = "Blocked"; 
			else
				description = "Allowed";
			this.addSettingItem(2,"Block "+typeLabel+" from Contacts",description,View.VISIBLE,settingStatus);
			
			settingStatus = this.getIntSetting(typeLabel+"BlkFNCon");
			if(settingStatus == 1)
				description = "Blocked"; 
			else
				description = "Allowed";
			this.addSettingItem(3,"Block "+typeLabel+" from Non-Contacts",description,View.VISIBLE,settingStatus);
			
			// Row 4 is added as invisible, with wording for senders or callers depending on the
			// type.
			if(blackListType == 1)
				this.addSettingItem(4,"Configure Black List","Add/Remove sender to black list",View.INVISIBLE,settingStatus);
			else
				this.addSettingItem(4,"Configure Black List","Add/Remove caller to black list",View.INVISIBLE,settingStatus);
			
			settingStatus = this.getIntSetting(typeLabel+"Notify");
			// The description uses the lowercase label, e.g. "Notify when sms is blocked".
			this.addSettingItem(5,"Notification","Notify when "+typeLabel.toLowerCase()+" is blocked",View.VISIBLE,settingStatus);
			
            // The adapter is created only after all five rows have been added to settingItems.
            setListAdapter(new CSMSSettingsAdapter(this,this, settingItems));
            ListView listView = getListView();
            listView.setOnItemClickListener(new BlockingSettingsItemClickListener(this));
			
		}
		catch(Exception e)
		{
			e.printStackTrace();
			Log.v("CSMSCallSettingsDlg",e.getMessage());
		}
	}	
}
