/*
 * Tests the Optimizer tab's RAM gauge and clear-RAM button, and the Storage tab's internal and
 * memory-card gauges. RAM figures go through Robolectric's ShadowActivityManager. setUp reads the
 * machine's total RAM once. setUsedMb turns a wanted used figure into the availMem the screen is
 * given, so every expected text is that used figure out of the same total. Storage figures come
 * from ShadowStatFs stats that are registered for each path before the screen opens.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OptimizerStorageTest {
	private ShadowActivityManager activityManager;
	private long totalMb;

	@Before
	public void setUp() throws Exception {
		AppData.reset();
		activityManager = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE));
		try (BufferedReader meminfo = new BufferedReader(new FileReader("/proc/meminfo"))) {
			// The first line of /proc/meminfo on the machine running the tests is the MemTotal
			// entry in kB. Stripping every non-digit and dividing by 1024 gives whole MB, so
			// 16777216 kB gives 16384. The screen's total must equal this figure for the expected
			// strings to hold.
			totalMb = Long.parseLong(meminfo.readLine().replaceAll("[^0-9]", "")) / 1024;
		}
	}

	private void setUsedMb(long usedMb) {
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// availMem is in bytes, so the free MB are multiplied by 1024 twice. With a total of 16384
		// MB, setUsedMb(300) gives 16084 × 1048576 bytes, and the screen then shows 300 MB used.
		memory.availMem = (totalMb - usedMb) * 1024 * 1024;
		activityManager.setMemoryInfo(memory);
	}

	@Test
	public void showsUsedOfTotalRamAndItsTimerRefreshesItAfterAPause() throws Exception {
		setUsedMb(300);
		ActivityController<TelvevanOptimizer> controller =
				Robolectric.buildActivity(TelvevanOptimizer.class).setup();
		TelvevanOptimizer optimizer = controller.get();
		TextView text = (TextView) optimizer.findViewById(R.id.txtpercentage);
		ProgressBar bar = (ProgressBar) optimizer.findViewById(R.id.progressBar1);
		assertEquals("300MB/" + totalMb + "MB", text.getText().toString());
		assertEquals(totalMb, bar.getMax());
		assertEquals(300, bar.getProgress());

		// another tab was shown; back on this one the timer updates the figures
		controller.pause();
		// The new figure is set while the activity is paused, so only the refresh after resume can
		// put it on screen. waitFor polls for that text instead of asserting at once.
		setUsedMb(500);
		controller.resume();
		InstalledApps.waitFor(() -> text.getText().toString().equals("500MB/" + totalMb + "MB"));
		assertEquals(500, bar.getProgress());
		controller.pause();
	}

	@Test
	public void clearRamClosesTheRunningUserAppsAndSaysHowMany() throws Exception {
		InstalledApps.installMailSyncPhone();
		List<RunningAppProcessInfo> running = new ArrayList<>();
		// Each process gets a distinct pid from 100 to 103 in list order. The mail app has a
		// second process whose name has a :remote suffix.
		for (String name : new String[] { "com.example.mail", "com.example.phone", "com.example.mail:remote",
				"com.example.sync" })
			running.add(new RunningAppProcessInfo(name, 100 + running.size(), null));
		activityManager.setProcesses(running);
		setUsedMb(300);
		TelvevanOptimizer optimizer = InstalledApps.openTab("Optimizer", TelvevanOptimizer.class);

		// The figure is lowered before the click, so the text shown after clearing reads 200 MB
		// used.
		setUsedMb(200);
		optimizer.findViewById(R.id.btn_clear_ram).performClick();
		assertEquals("2 Application Closed", ShadowToast.getTextOfLatestToast());
		assertEquals("com.example.sync", activityManager.getBackgroundPackage());
		assertEquals("200MB/" + totalMb + "MB",
				((TextView) optimizer.findViewById(R.id.txtpercentage)).getText().toString());
		optimizer.onPause();
	}

	private static String text(TelvevanStorageSummry storage, int id) {
		return ((TextView) storage.findViewById(id)).getText().toString();
	}

	private static ProgressBar bar(TelvevanStorageSummry storage, int id) {
		return (ProgressBar) storage.findViewById(id);
	}

	@Test
	public void storageShowsInternalAndMemoryCardSpace() {
		// the memory cards are the folders under /mnt whose names hold "sd"
		File card = new File("/mnt/sdcard");
		// made is true only when this test created the folder, so the finally block never deletes
		// a folder that already existed.
		boolean made = !card.exists() && card.mkdirs();
		try {
			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ShadowStatFs.registerStats(Environment.getDataDirectory(), 1048576, 262144, 262144);
			ShadowStatFs.registerStats(card, 524288, 131072, 131072);
			TelvevanStorageSummry storage = InstalledApps.openTab("Storage", TelvevanStorageSummry.class);
			// ShadowStatFs uses 4096-byte blocks. So 1048576 blocks make 4 GB and 262144 free
			// blocks make 1 GB: the text shows free of total, and the bar shows 3072 of 4096 MB
			// used. The card's figures give 0.5 of 2 GB and 1536 of 2048 MB.
			assertEquals("1GB / 4 GB", text(storage, R.id.txtpercentageinternalmemory));
			assertEquals(4096, bar(storage, R.id.progressBar1).getMax());
			assertEquals(3072, bar(storage, R.id.progressBar1).getProgress());
			assertEquals("0.5 GB / 2 GB", text(storage, R.id.txtpercentageextenalmemory));
			assertEquals(2048, bar(storage, R.id.progressBar2).getMax());
			assertEquals(1536, bar(storage, R.id.progressBar2).getProgress());
		} finally {
			if (made)
				card.delete();
		}
	}

	@Test
	public void smallInternalStorageIsInMbAndNoMemoryCardIsNotAvailable() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 25600, 12800, 12800);
		TelvevanStorageSummry storage = Robolectric.setupActivity(TelvevanStorageSummry.class);
		// At 4096 bytes per block, 25600 blocks are 100 MB and 12800 blocks are 50 MB, small
		// enough to be shown in MB.
		assertEquals("50MB / 100 MB", text(storage, R.id.txtpercentageinternalmemory));
		assertEquals("Not available", text(storage, R.id.txtpercentageextenalmemory));
		assertEquals(0, bar(storage, R.id.progressBar2).getMax());
	}
}
