/*
 * Tab host with two tabs, Setting and Backup Contact List, each running its activity through an
 * intent flagged to clear the top. The tab shown first comes from the optional int extra "index",
 * which defaults to 0.
 */
package com.telvevan.total.sms;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import com.telvevan.total.R;

public class TabSmsBackup extends TabActivity
{

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab);
		
		int index = 0;
		try
		{
			// With no extras the bundle is null; the exception is caught and index stays 0.
			Bundle bundle = getIntent().getExtras();
			index = bundle.getInt("index", 0);
		} catch (Exception e)
		{
		}
		Resources ressources = getResources();
		TabHost tabHost = getTabHost();

		Intent intent = new Intent().setClass(this, Setting.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec settingTab = tabHost.newTabSpec("Setting").setIndicator(
				"Setting",
				ressources.getDrawable(R.drawable.nxsms_settings)).setContent(intent);

		Intent intent2 = new Intent().setClass(this, BackupContectList.class);
		intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec backupTab = tabHost.newTabSpec("Backup Contact List")
				.setIndicator("Backup Contact List",ressources.getDrawable(R.drawable.ic_launcher)).setContent(intent2);

		// Setting is added first and so takes index 0, and the backup list takes index 1.
		tabHost.addTab(settingTab);
		tabHost.addTab(backupTab);
		// Called after both tabs exist, so index 0 or 1 can be selected.
		tabHost.setCurrentTab(index);
		
		
	}
	

}
