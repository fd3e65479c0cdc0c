/*
 * Shows memory use and lets the user stop background apps. updateMemoryStats takes the total from
 * the first line of /proc/meminfo and the free amount from ActivityManager, then writes used/total
 * in MB to the bar and the label. onCreate calls it once the views are bound, and the button
 * handler calls it after the kill requests. onResume schedules an OptimizerTimerTask every 5
 * seconds, and onPause cancels it.
 */
package com.telvevan.total;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.List;
import java.util.Timer;

public class TelvevanOptimizer extends Activity implements OnClickListener {
	TextView percentageText;
	Button clearRamButton;
	ProgressBar memoryProgress;
	/**
	 * Replaced on every refresh and every button press; it holds the latest ActivityManager
	 * snapshot.
	 */
	MemoryInfo memoryInfo;
	Handler handler = new Handler();
	Timer refreshTimer;

	/**
	 * Returns only the first line, which is expected to be the MemTotal entry, such as "MemTotal:
	 * 2048000 kB". On an I/O error it returns null, and the parsing in updateMemoryStats then
	 * throws NullPointerException.
	 */
	private static String readMemInfo() {
		String result = null;
		try (RandomAccessFile memFile = new RandomAccessFile("/proc/meminfo",
					"r")) {
			result = memFile.readLine();

		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public final void updateMemoryStats() {
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		memoryInfo = new ActivityManager.MemoryInfo();
		activityManager.getMemoryInfo(memoryInfo);
		long availmem = memoryInfo.availMem;

		String meminfo = readMemInfo();

		// Removing "kB" and the "MemTotal:" label leaves kilobytes, and /1024 gives MB; for
		// example, 2048000 kB sets a max of 2000.
		memoryProgress
				.setMax((int) (Long.parseLong(meminfo.replace("kB", "").trim()
						.replaceAll("MemTotal:", "").trim()) / 1024));

		// Used MB is total MB minus availMem / 1048576; with availMem at 524288000 that is 2000 -
		// 500 = 1500.
		memoryProgress
				.setProgress((int) (Long.parseLong(meminfo.replace("kB", "")
						.trim().replaceAll("MemTotal:", "").trim()) / 1024 - (memoryInfo.availMem / (1024 * 1024))));

		// Uses the same arithmetic as the bar, shown as "1500MB/2000MB".
		percentageText
				.setText((Long.valueOf((Long.parseLong(meminfo.replace("kB", "")
						.trim().replaceAll("MemTotal:", "").trim()) / 1024) - (memoryInfo.availMem / (1024 * 1024)))
						.toString())
						+ "MB"
						+ "/"
						+ (Long.parseLong(meminfo.replace("kB", "").trim()
								.replaceAll("MemTotal:", "").trim()) / 1024)
						+ "MB");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_clear_ram:
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			memoryInfo = new ActivityManager.MemoryInfo();
			List<ActivityManager.RunningAppProcessInfo> procList = activityManager
					.getRunningAppProcesses();

			activityManager.getMemoryInfo(memoryInfo);
			int procListSize = procList.size();
			int mypid;
			int appCount = 0;
			// Each process name is looked up as a package name; names that are not package names
			// throw NameNotFoundException and are skipped, so those processes are neither counted
			// nor killed.
			for (int i = 0; i < procListSize; i++) {
				RunningAppProcessInfo process = procList.get(i);
				try {
					PackageManager pm = getPackageManager();
					PackageInfo pInfo = pm.getPackageInfo(process.processName,
							0);
					mypid = process.pid;
					int[] a = new int[1];
					a[0] = mypid;

					// Only packages without FLAG_SYSTEM are passed to killBackgroundProcesses.
					// appCount counts these requests, not confirmed exits, and a package with
					// several processes is counted once per process.
					boolean isSystemPackage = ((pInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
					if (!isSystemPackage) {
						appCount++;
						activityManager
								.killBackgroundProcesses(pInfo.packageName);
					}
				} catch (NameNotFoundException e) {
				}
			}
			updateMemoryStats();
			Toast.makeText(this, appCount + " Application Closed",
					Toast.LENGTH_LONG).show();

			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The views must be found before updateMemoryStats runs, because it writes to all of them.
		setContentView(R.layout.ram);
		percentageText = (TextView) findViewById(R.id.txtpercentage);
		clearRamButton = (Button) findViewById(R.id.btn_clear_ram);
		clearRamButton.setOnClickListener(this);
		memoryProgress = (ProgressBar) findViewById(R.id.progressBar1);

		updateMemoryStats();

	}

	@Override
	protected void onResume() {
		super.onResume();
		// A cancelled Timer cannot be reused, so each resume starts a new one.
		refreshTimer = new Timer();
		refreshTimer.scheduleAtFixedRate(new OptimizerTimerTask(this), 0l,
				5 * 1000l); // run timer task every 5 seconds
	}

	@Override
	protected void onPause() {
		super.onPause();
		// refreshTimer is set in onResume, which always runs before onPause; any exception from
		// cancel is discarded.
		try {
			Log.v("onPause", "onPause");
			refreshTimer.cancel();
		} catch (Exception e) {

		}

	}

}
