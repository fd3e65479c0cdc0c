/*
 * Lists running apps that are neither system apps nor this one, with their memory use, and lets
 * the user kill their background processes, open their details, launch them or uninstall them.
 * loadProcessList fills appList from ActivityManager and PackageManager. A TaskLoadTask drives it
 * on creation and on refresh, while both kill paths rebuild appList and set a new TaskAdapter
 * directly. selectedPosition picks the entry the context menu acts on, and each TaskItem's checked
 * flag drives select-all and the bulk kill.
 */
package com.telvevan.total;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.provider.Settings;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TelvevanTaskManger extends ListActivity implements OnClickListener{
	ActivityManager activityManager;
	TaskAdapter adapter;
	List<TaskItem> appList = new ArrayList<>();
	ListView listView;
	Button selectAllButton,refreshButton,killButton;
	/**
	 * Index into appList of the entry the context menu acts on. It must be set before the menu
	 * opens, because unboxing null throws.
	 */
	Integer selectedPosition;


	/**
	 * Static, so it is shared by all instances; the kill-button loop assigns it each entry's
	 * package in turn.
	 */
	static String selectedPackage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taskmanager);
		activityManager = (ActivityManager) this
				.getSystemService(ACTIVITY_SERVICE);

		listView = (ListView) findViewById(android.R.id.list);
		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		killButton = (Button) findViewById(R.id.btn_kill);

		killButton.setOnClickListener(this);
		refreshButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		adapter = new TaskAdapter(TelvevanTaskManger.this, appList);
		listView.setOnItemLongClickListener(new TaskItemLongClickListener(this));
		listView.setOnItemClickListener(new TaskItemClickListener(this));
		new TaskLoadTask(this).execute("");

	}


	/**
	 * Appends to appList instead of replacing it, so callers reset appList first, as the kill
	 * paths do, or entries repeat. A process whose name is not a package name throws
	 * NameNotFoundException and is skipped, and a SecurityException stops the whole scan.
	 */
	public final void loadProcessList() {
		List<RunningAppProcessInfo> procInfos=null;
		try {
			procInfos = activityManager.getRunningAppProcesses();
			MemoryInfo mi = new MemoryInfo();
			activityManager.getMemoryInfo(mi);
			for (int i = 0; i < procInfos.size(); i++) {
				RunningAppProcessInfo procInfo = procInfos.get(i);

				try {
					/* Getting size of process */
					Debug.MemoryInfo[] memInfo;
					String memoryusagestr;
					memoryusagestr = "Mb";
					String processName = "";

					// getProcessMemoryInfo takes an array of pids; one pid gives one result, and
					// the label stays "Mb" if none comes back.
					int pids[]=new int[1];
					pids[0] = procInfo.pid;
					processName = procInfo.processName;
					memInfo = activityManager.getProcessMemoryInfo(pids);

					DecimalFormat newFormat;

					for (Debug.MemoryInfo pidMemoryInfo : memInfo) {
						int pid =  pids[0];
						Log.i("TelvevanTaskManger", String.format("** MEMINFO in pid %d [%s] **\n", pid, processName));
						Log.i("TelvevanTaskManger", " pidMemoryInfo.getTotalPrivateDirty(): " + ((pidMemoryInfo.getTotalPrivateDirty())) + "\n");
						Log.i("TelvevanTaskManger", " pidMemoryInfo.getTotalPss(): " + ((pidMemoryInfo.getTotalPss())) + "\n");
						newFormat = new DecimalFormat("#.#");

						// getTotalPss is in kilobytes, so dividing by 1024 gives megabytes. For
						// example, 25,600 KB shows as "25Mb" and 1,536 KB as "1.5Mb" under the
						// "#.#" pattern.
						double mb = pidMemoryInfo.getTotalPss() / 1024.0F;
						memoryusagestr = newFormat.format(mb) + "Mb";
						Log.i("TelvevanTaskManger", " pidMemoryInfo.getTotalSharedDirty(): " + ((pidMemoryInfo.getTotalSharedDirty()) ) + "\n");

					}

					PackageInfo pinfo = getPackageManager().getPackageInfo(
							procInfo.processName, 0);
					String packageName = pinfo.packageName;
					ApplicationInfo aInfo = pinfo.applicationInfo;
					String appName = getPackageManager().getApplicationLabel(aInfo).toString();
					Drawable icon = getPackageManager().getApplicationIcon(pinfo.packageName);
					// FLAG_SYSTEM is one bit of flags, so it is tested with a mask.
					boolean isSystemApp = ((aInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);

					if(!isSystemApp && !packageName.equalsIgnoreCase("com.telvevan.total")){
						TaskItem app = new TaskItem(appName, memoryusagestr,icon,packageName);
						appList.add(app);
					}


				} catch (NameNotFoundException e) {

				}
			}
		} catch (SecurityException e) {

		}
	}


	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog;
		// Id 2 is a translucent, titleless progress dialog that can be cancelled, and cancelling
		// it goes to TaskProgressCancelListener. Other ids give no dialog.
		if (id == 2) {
			dialog = new Dialog(this, android.R.style.Theme_Translucent);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.custom_progress_dialog);
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new TaskProgressCancelListener(this));
		} else {
			dialog = null;
		}
		return dialog;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		Log.v("tag1", "msg1");
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(appList.get(selectedPosition).name);
		// The header takes any Drawable, so icons that are no bitmap (adaptive, vector) show too.
		menu.setHeaderIcon(appList.get(selectedPosition).icon);
		MenuInflater inflater =getMenuInflater();
		// API level 8 (Froyo) and earlier get a separate menu resource from later versions.
		if(android.os.Build.VERSION.SDK_INT<=android.os.Build.VERSION_CODES.FROYO){
			inflater.inflate(R.menu.task_option_api_8, menu);
		}else{
			inflater.inflate(R.menu.task_api_up_8, menu);
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int itemId=item.getItemId();
		switch (itemId){
		case R.id.uninstall:
			// info holds the package name, and ACTION_DELETE with a package: URI asks the system
			// to uninstall that package.
			Uri packageURI = Uri 
			.parse("package:" +appList.get(selectedPosition).info);
			Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
			startActivity(uninstallIntent);


			break;
		case R.id.Details: 
			String thisInfo=appList.get(selectedPosition).info;
			
			Intent intent=new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + thisInfo));
			startActivity(intent);
			break;
		case R.id.Switch:
			PackageManager manager=getPackageManager();
			Intent launchIntent=manager.getLaunchIntentForPackage(appList.get(selectedPosition).info);
			// apps without a launcher activity cannot be started
			if (launchIntent != null) {
			launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);	
			startActivity(launchIntent);
			}
			break;

		case R.id.kill:


			PackageManager pm = getPackageManager();
			// Searches PackageManager's declared methods by reflection for freeStorage and calls
			// it with 0 and a null second argument. Any failure is logged, and the kill below
			// still runs.
			Method[] methods = pm.getClass().getDeclaredMethods();
			Log.v("","befour serching for method");
			for (Method m : methods) {

				Log.v("","serching for method");
				if (m.getName().equals("freeStorage")) {
					try {
						long desiredFreeStorage = 0;
						m.invoke(pm, desiredFreeStorage,null);
						Log.v("","Cheche cleaned");

					} catch (Exception e) {
						e.printStackTrace();
						Log.v("","Cheche cleaning failed");
					}
				}
			}

			// killBackgroundProcesses needs the KILL_BACKGROUND_PROCESSES permission. Afterwards
			// the list is rebuilt from scratch and a new adapter is set, so killed apps drop out.
			activityManager.killBackgroundProcesses(appList.get(selectedPosition).info);


			appList = new ArrayList();
			loadProcessList();
			adapter = new TaskAdapter(this, appList);
			this.listView.setAdapter(adapter);
		}
		return true;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_refresh:
			new TaskLoadTask(this).execute("");
			break;
		case R.id.btn_selectAll:
			// Toggle: if every entry is checked, all are cleared, otherwise all are set. An empty
			// list counts as all checked and stays empty.
			boolean isAllSelected = true;
			for (TaskItem selectedAppList : appList) {
				if (!selectedAppList.checked) {
					isAllSelected = false;
				}
			}

			if (isAllSelected) {
				for (TaskItem selectedAppList : appList) {
					selectedAppList.checked = false;
				}
			} else {
				for (TaskItem selectedAppList : appList) {
					selectedAppList.checked = true;
				}
			}
			adapter.notifyDataSetChanged();
			break;
		case R.id.btn_kill:
			boolean selected = false;
			ActivityManager killManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// Kills each checked entry's package. With none checked a toast asks for a selection,
			// and the list is reloaded either way.
			for (TaskItem check : appList) {
				selectedPackage = check.info;
				if (check.checked) {

					selected = true;
					killManager.killBackgroundProcesses(selectedPackage);
				}
			}
			if (!selected){
				Toast.makeText(this, "Please select at least one",Toast.LENGTH_LONG).show();
			}
			appList = new ArrayList();
			loadProcessList();
			adapter = new TaskAdapter(this, appList);
			this.listView.setAdapter(adapter);
			break;
		}
	}



}
