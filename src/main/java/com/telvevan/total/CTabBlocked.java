/*
 * Builds four tabs, each started by its own intent: two CSMSSettingsDlg screens that differ only
 * in BlackListType, then the blocked calls and blocked SMS lists. After all four are added, it
 * selects the tab whose index is stored as "tag" in GlobalSettingsConf.
 */
package com.telvevan.total;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TabHost;

/**
 * Blocker home. Hosts four tabs in addTab order: call settings, SMS settings, blocked calls and
 * blocked SMS. It opens on the tab that the "tag" setting names: 0 calls, 1 SMS.
 */
public class CTabBlocked extends TabActivity {

	private static void addTab(TabHost tabHost, String label, Intent intent) {
		// CLEAR_TOP is set on every tab's intent before the tab is added.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		tabHost.addTab(tabHost.newTabSpec(label).setIndicator(label).setContent(intent));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.v("CTabBlocked", "onCreate()");
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab);

		TabHost tabHost = getTabHost();
		// BlackListType 2 is the call list and 1 the SMS list, the type CSMSReceiver passes to
		// DeviceDatabase.isBlocked.
		addTab(tabHost, "Calls", new Intent().setClass(this, CSMSSettingsDlg.class).putExtra("BlackListType", 2));
		addTab(tabHost, "SMS", new Intent().setClass(this, CSMSSettingsDlg.class).putExtra("BlackListType", 1));
		addTab(tabHost, "Blocked Calls", new Intent().setClass(this, CBlockedCalls.class));
		addTab(tabHost, "Blocked SMS", new Intent().setClass(this, CBlockedSms.class));
		// The index follows addTab order, so a stored 2 or 3 would open one of the blocked lists.
		tabHost.setCurrentTab(getSharedPreferences("GlobalSettingsConf", MODE_PRIVATE).getInt("tag", 0));
	}
}
