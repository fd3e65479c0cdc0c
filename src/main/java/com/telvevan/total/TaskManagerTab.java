/*
 * Tabbed host that shows four activities as tabs: Task Manager, App Manager, Optimizer and
 * Storage. Each tab is built from an Intent with FLAG_ACTIVITY_CLEAR_TOP, a label and an icon
 * drawable, and the host opens on the first tab.
 */
package com.telvevan.total;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.TabHost;

public class TaskManagerTab extends TabActivity {
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title bar is removed before setContentView, the order Android requires for window
		// features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab);

		Resources res = getResources(); // Resource object to get Drawables
		TabHost tabHost = getTabHost(); // The activity TabHost
        
        Log.v("this is member", "membername");
		TabHost.TabSpec spec;
		Intent intent;

		// Each tab's content is its own activity, started inside the TabHost from this intent.
		intent = new Intent().setClass(this, TelvevanTaskManger.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		spec = tabHost.newTabSpec("Task Manager").setIndicator("Task Manager",res.getDrawable(R.drawable.ico_taskamanager)).setContent(intent);

		Intent uninstallIntent=new Intent().setClass(this, UninsatllManager.class);
		uninstallIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec uninstallManager = tabHost.newTabSpec("App Manager")
		.setIndicator("App Manager", res.getDrawable(R.drawable.ico_uninstall)).setContent(uninstallIntent);

		Intent optimizier=new Intent().setClass(this, TelvevanOptimizer.class);
		optimizier.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec opt = tabHost.newTabSpec("Optimizer")
		.setIndicator("Optimizer", res.getDrawable(R.drawable.ico_optimizer)).setContent(optimizier);
		Intent storage=new Intent().setClass(this, TelvevanStorageSummry.class);
		storage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TabHost.TabSpec st=tabHost.newTabSpec("Storage").setIndicator("Storage", res.getDrawable(R.drawable.ico_storage)).setContent(storage);

		// Tabs are indexed in the order they are added, so index 0 in setCurrentTab below is Task
		// Manager.
		tabHost.addTab(spec);
		tabHost.addTab(uninstallManager);

		tabHost.addTab(opt);
		tabHost.addTab(st);
		tabHost.setCurrentTab(0)		;

	}
}
