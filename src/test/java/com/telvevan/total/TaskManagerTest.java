/*
 * Tests the task manager tab in Robolectric. setUp resets AppData, makes AsyncTask work run
 * inline, installs the example apps, gives two pids a PSS size and registers five running
 * processes. The tests then check the tab host, the memory shown per running user app, select-all
 * and kill, and the row menu. The shadow activity manager's getBackgroundPackage shows which
 * package a kill reached.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {
	/**
	 * Shadow of the real ActivityManager: run() replaces its process list, and
	 * getBackgroundPackage holds the last package the app killed, or null before any kill.
	 */
	private ShadowActivityManager activityManager;

	@Before
	public void setUp() throws Exception {
		AppData.reset();
		// Runnable::run makes AsyncTask background work run on the calling thread, so the lists
		// are filled before the asserts read them.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		activityManager = shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE));
		InstalledApps.installMailSyncPhone();
		// PSS_KB is static and outlives a test, so it is cleared before new values go in: pid 100
		// (mail) gets 1536 KB, shown as "1.5Mb", and pid 101 (sync) gets 15360 KB, shown as
		// "15Mb".
		ProcessMemoryShadow.PSS_KB.clear();
		ProcessMemoryShadow.PSS_KB.put(100, 1536);
		ProcessMemoryShadow.PSS_KB.put(101, 15360);
		// Pids follow this order: mail 100, sync 101, phone 102, this app 103, mail:remote 104.
		run("com.example.mail", "com.example.sync", "com.example.phone", "com.telvevan.total",
				"com.example.mail:remote");
	}

	/** The running processes, with pids from 100 on. */
	private void run(String... names) {
		// Each call replaces the whole list and numbers from 100 again, so after
		// run("com.example.sync") sync holds pid 100.
		List<RunningAppProcessInfo> running = new ArrayList<>();
		for (int i = 0; i < names.length; i++)
			running.add(new RunningAppProcessInfo(names[i], 100 + i, null));
		activityManager.setProcesses(running);
	}

	@Test
	public void toolsTabsHoldTheFourScreens() {
		TaskManagerTab tabs = Robolectric.buildActivity(TaskManagerTab.class).setup().get();
		ShadowTabHost host = shadowOf(tabs.getTabHost());
		// Tags and screens pair up by index, in tab order.
		String[] tags = { "Task Manager", "App Manager", "Optimizer", "Storage" };
		Class<?>[] screens = { TelvevanTaskManger.class, UninsatllManager.class,
				TelvevanOptimizer.class, TelvevanStorageSummry.class };
		for (int i = 0; i < tags.length; i++) {
			TabHost.TabSpec spec = host.getSpecByTag(tags[i]);
			assertEquals(tags[i], shadowOf(spec).getIndicatorLabel());
			assertTrue(shadowOf(spec).getIndicatorIcon() != null);
			assertEquals(screens[i].getName(),
					shadowOf(spec).getContentAsIntent().getComponent().getClassName());
		}
		assertEquals("Task Manager", tabs.getTabHost().getCurrentTabTag());
	}

	@Test
	public void listsRunningUserAppsWithTheirMemoryAndRefreshes() {
		TelvevanTaskManger manager = InstalledApps.openTab("Task Manager", TelvevanTaskManger.class);
		ListView list = manager.listView;
		// the system app, this app and a process that is no package stay out
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Mail", InstalledApps.rowText(list, 0, R.id.txt_task));
		assertEquals("1.5Mb", InstalledApps.rowText(list, 0, R.id.txt_memory));
		assertEquals("Sync", InstalledApps.rowText(list, 1, R.id.txt_task));
		assertEquals("15Mb", InstalledApps.rowText(list, 1, R.id.txt_memory));

		// The process list shrinks to sync alone; the refresh click reloads the list, and idling
		// the main looper runs the work it posted.
		run("com.example.sync");
		manager.findViewById(R.id.btn_refresh).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Sync", InstalledApps.rowText(list, 0, R.id.txt_task));
	}

	@Test
	public void selectAllTogglesAndKillTakesOnlyCheckedApps() {
		TelvevanTaskManger manager = InstalledApps.openTab("Task Manager", TelvevanTaskManger.class);
		ListView list = manager.listView;
		View kill = manager.findViewById(R.id.btn_kill);
		View selectAll = manager.findViewById(R.id.btn_selectAll);

		// Kill with nothing checked only shows a toast; a null background package proves no
		// process was killed.
		kill.performClick();
		assertEquals("Please select at least one", ShadowToast.getTextOfLatestToast());
		assertNull(activityManager.getBackgroundPackage());

		// Select all toggles: with every row checked it clears them all, and with any row
		// unchecked it checks them all.
		selectAll.performClick();
		assertTrue(InstalledApps.rowChecked(list, 0) && InstalledApps.rowChecked(list, 1));
		selectAll.performClick();
		assertFalse(InstalledApps.rowChecked(list, 0) || InstalledApps.rowChecked(list, 1));
		// one of two checked: select all checks both
		InstalledApps.row(list, 0).findViewById(R.id.cb).performClick();
		selectAll.performClick();
		assertTrue(InstalledApps.rowChecked(list, 0) && InstalledApps.rowChecked(list, 1));
		// Clears both rows, so only row 1 is checked for the kill.
		selectAll.performClick();

		// Reset so that the null check below proves the kill showed no toast.
		ShadowToast.reset();
		InstalledApps.row(list, 1).findViewById(R.id.cb).performClick();
		kill.performClick();
		// Only the checked row's package is killed.
		assertEquals("com.example.sync", activityManager.getBackgroundPackage());
		assertNull(ShadowToast.getTextOfLatestToast());
		// the list is reloaded, with nothing checked
		assertEquals(2, list.getAdapter().getCount());
		assertFalse(InstalledApps.rowChecked(list, 1));
	}

	@Test
	public void rowMenuUninstallsShowsDetailsSwitchesAndKills() {
		TelvevanTaskManger manager = InstalledApps.openTab("Task Manager", TelvevanTaskManger.class);
		ListView list = manager.listView;

		// Uninstall from Mail's menu asks the system to delete the package, named by a package:
		// URI.
		InstalledApps.pickFromMenu(list, 0, "Mail", "Uninstall");
		Intent next = InstalledApps.next(manager);
		assertEquals(Intent.ACTION_DELETE, next.getAction());
		assertEquals("package:com.example.mail", next.getDataString());

		InstalledApps.checkDetailsAndSwitch(manager, list);

		InstalledApps.pickFromMenu(list, 1, "Sync", "Kill");
		assertEquals("com.example.sync", activityManager.getBackgroundPackage());
		// The process list is unchanged after the kill, so the reloaded list still has both rows.
		assertEquals(2, list.getAdapter().getCount());
	}
}
