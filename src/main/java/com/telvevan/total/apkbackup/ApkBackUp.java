/*
 * Lists installed non-system apps that have a launcher entry, and copies the APK files of the
 * selected apps into a TelvevanApkBackup folder on external storage. loadInstalledApps fills items
 * with AppItem entries, which ApkListAdapter displays. The select-all button toggles every
 * selection. The backup button counts the selected apps, shows a horizontal progress dialog and
 * starts BackupTask on a new thread. BackupTask updates the counters and posts UI work through
 * handler, ending with BackupFinisher.
 */
package com.telvevan.total.apkbackup;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.telvevan.total.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ApkBackUp extends Activity implements View.OnClickListener
{


	private static final String logTag = null;
	/**
	 * Replaced by a fresh list each time apps are loaded, and then handed to a new adapter.
	 */
	List items = new ArrayList();
	ApkListAdapter appAdapter;
	ListView listView;
	Button selectAllButton;
	/**
	 * Static and shared with BackupTask, which raises it once for each app it handles; reset to
	 * zero before each backup.
	 */
	static int progressCount = 0;
	ProgressDialog progressDialog;
	/**
	 * Set by both list click listeners to the position of the tapped row.
	 */
	Integer selectedIndex;
	/**
	 * Fixed when the activity is created. The finish message names the same TelvevanApkBackup
	 * folder.
	 */
	String backupDir = Environment.getExternalStorageDirectory().getPath()
			+ "/TelvevanApkBackup";
	/**
	 * Per-run counters: reset when a backup starts, raised by BackupTask and read by
	 * BackupFinisher.
	 */
	int successCount = 0;
	int failCount = 0;
	Button backupButton;
	/**
	 * Created when the activity is constructed on the UI thread, so runnables that BackupTask
	 * posts to it run on that thread.
	 */
	Handler handler = new Handler();


	/**
	 * Appends one AppItem for each installed app that is not flagged FLAG_SYSTEM and has a launch
	 * intent, holding its label, an empty summary, its icon and its package name. A
	 * SecurityException from the package manager ends the scan and keeps the items added so far.
	 */
	private void loadInstalledApps()
	{

		try
		{


				PackageManager pm = getPackageManager();


				final List<ApplicationInfo> packageInfos = pm.getInstalledApplications(PackageManager.GET_META_DATA);

				for (ApplicationInfo applicationInfo : packageInfos)
				{

				     if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
				              continue;

				String label = getPackageManager().getApplicationLabel(applicationInfo).toString();

				String pkgName = applicationInfo.packageName;

				// Skip packages that have no launchable activity
				try
				{

				 // getLaunchIntentForPackage returns null for a package with no launcher activity;
				 // setAction then throws, and the catch skips that package.
				 Intent intent = pm.getLaunchIntentForPackage(pkgName);
				  intent.setAction(Intent.ACTION_MAIN);
				  intent.addCategory(Intent.CATEGORY_LAUNCHER);
				  intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

				  pm.resolveActivity(intent, 0);

				}
				catch (Exception e)
				{
					continue;
				}


				Log.d(logTag, "Installed package :" + applicationInfo.packageName);



				// If the icon cannot be loaded, icon stays null and the app is still listed.
				Drawable icon=null;
				try {
					icon = pm.getApplicationIcon(applicationInfo.packageName);

				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				AppItem appItem = new AppItem(label, "", icon, pkgName);
				items.add(appItem);

				Log.d(logTag, "Launch Activity :"+ pm.getLaunchIntentForPackage(applicationInfo.packageName));

				}

			}

		 catch (SecurityException e)
		{
		}

	}



	@Override
	protected void onCreate(Bundle savedInstanceState)
	{


		super.onCreate(savedInstanceState);

		// Must be called before setContentView, because window features have to be requested
		// before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nxappbk_main);

		// Obtain handles to UI objects
		listView = (ListView) findViewById(android.R.id.list);


		selectAllButton = (Button) findViewById(R.id.btn_selectAll);
		backupButton = (Button) findViewById(R.id.btn_Backup);


		backupButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		appAdapter = new ApkListAdapter(this, items);

		listView.setOnItemLongClickListener(new ItemLongClickListener(this));

		listView.setOnItemClickListener(new ItemClickListener(this));

		// The list is replaced and filled before the adapter on the following lines is built, so
		// the list view shows the loaded apps.
		items = new ArrayList();

		loadInstalledApps();
		appAdapter = new ApkListAdapter(this, items);
		listView.setAdapter(appAdapter);

	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.btn_selectAll:

			// If every app is already selected, the loops below clear all selections; otherwise
			// they select all. For example, with 3 apps of which 2 are selected, all 3 become
			// selected. An empty list counts as all selected and nothing changes.
			boolean isAllSelected = true;
			for (Iterator iterator = items.iterator(); iterator.hasNext();)
			{
				AppItem app = (AppItem) iterator.next();
				if (!app.selected)
					isAllSelected = false;

			}

			if (isAllSelected)
			{
				for (Iterator iterator = items.iterator(); iterator.hasNext();)
				{
					AppItem app = (AppItem) iterator.next();
					app.selected = false;

				}

			} else
			{
				for (Iterator iterator = items.iterator(); iterator.hasNext();)
				{
					AppItem app = (AppItem) iterator.next();
					app.selected = true;

				}

			}

			// Redraws the rows so that they show the new selection states.
			appAdapter.notifyDataSetChanged();

			break;

		case R.id.btn_Backup:

			// Backup needs mounted external storage, because backupDir lies on it.
			if (Environment.MEDIA_MOUNTED
					.equals(Environment.getExternalStorageState()))

			{

				// Cleared here so that BackupFinisher reports only this run.
				successCount = 0;
				failCount = 0;
				Log.v("ApkBackUp", "ApkBackUp  Butonn clicked ");

				final PackageManager pm = getPackageManager();

				int selectedCount = 0;

				for (Iterator iterator = items.iterator(); iterator.hasNext();)
				{
					AppItem appItem = (AppItem) iterator.next();
					if (appItem.selected)
					{

						selectedCount++;
					}

				}

				// With nothing selected, only a toast is shown; no dialog opens and no thread
				// starts.
				if (selectedCount == 0)
				{
					Toast.makeText(ApkBackUp.this, "Please Select at least one",
							Toast.LENGTH_LONG).show();
					break;
				}
				progressDialog = new ProgressDialog(ApkBackUp.this);
				// Not cancelable, so the dialog stays up until BackupFinisher dismisses it.
				progressDialog.setCancelable(false);

				progressDialog
						.setMessage("Backup in progress.........Please Wait");
				progressDialog
						.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

				progressDialog.setProgress(0);
				// The maximum is the number of selected apps, giving one step per app.
				progressDialog.setMax(selectedCount);
				progressDialog.show();

				progressCount = 0;


				(new Thread(new BackupTask(this, pm, selectedCount))).start();

			}
			else

			{
				Toast.makeText(getApplicationContext(),
						"Please insert memory card", Toast.LENGTH_LONG).show();
			}

			break;
		}

	}

	@Override
	protected void onPause()
	{

		super.onPause();
	}

	/**
	 * Reloads the app list and builds a new adapter when the activity returns from being stopped,
	 * so apps installed or removed in the meantime appear correctly.
	 */
	@Override
	protected void onRestart()
	{

		super.onResume();

		items = new ArrayList();

		loadInstalledApps();
		appAdapter = new ApkListAdapter(this, items);
		listView.setAdapter(appAdapter);


	}


}
