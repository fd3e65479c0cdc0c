/*
 * Tests the app-manager tab, which lists installed user apps and uninstalls the checked ones
 * through the system uninstall screen. setUp runs AsyncTasks inline, so the list is loaded before
 * a test reads it. It also installs the helper's fixed set of packages, from which the list is
 * expected to show only the user apps other than this one. Uninstalling never happens here: the
 * tests check the ACTION_DELETE intents the screen starts and how it reloads after returning.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppManagerTest {
	@Before
	public void setUp() throws Exception {
		AppData.reset();
		// Runnable::run runs each AsyncTask on the calling thread as soon as it is executed.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		InstalledApps.installMailSyncPhone();
	}

	@Test
	public void uninstallsTheCheckedAppsThroughTheSystemScreen() {
		UninsatllManager manager = InstalledApps.openTab("App Manager", UninsatllManager.class);
		ListView list = manager.listView;
		Button uninstall = (Button) manager.findViewById(R.id.btn_kill);
		assertEquals("Uninstall", uninstall.getText().toString());
		// user apps only, without this one
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("Mail", InstalledApps.rowText(list, 0, R.id.txt_task));
		assertEquals("Sync", InstalledApps.rowText(list, 1, R.id.txt_task));

		uninstall.performClick();
		assertEquals("Please select at least one", ShadowToast.getTextOfLatestToast());
		// With nothing checked, no uninstall screen is started.
		assertNull(InstalledApps.next(manager));

		manager.findViewById(R.id.btn_selectAll).performClick();
		uninstall.performClick();
		// one system screen each; the latest comes first
		Intent last = InstalledApps.next(manager);
		assertEquals(Intent.ACTION_DELETE, last.getAction());
		// Each intent targets one package through a package: URI.
		assertEquals("package:com.example.sync", last.getDataString());
		assertEquals("package:com.example.mail", InstalledApps.next(manager).getDataString());
		assertNull(InstalledApps.next(manager));
	}

	@Test
	public void listIsReloadedOnReturnFromTheUninstaller() {
		ActivityController<UninsatllManager> controller = Robolectric.buildActivity(UninsatllManager.class).setup();
		// The package is deleted while the screen is running, as an uninstaller would do it.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.example.mail");
		// The restart and resume after returning must reload the list, leaving only the app that
		// remains.
		controller.pause().stop().restart().start().resume();
		ListView list = controller.get().listView;
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Sync", InstalledApps.rowText(list, 0, R.id.txt_task));
	}

	@Test
	public void rowMenuUninstallsShowsDetailsAndSwitches() {
		UninsatllManager manager = InstalledApps.openTab("App Manager", UninsatllManager.class);
		ListView list = manager.listView;

		// Choosing Uninstall from row 1's menu starts one delete screen for that row's package.
		InstalledApps.pickFromMenu(list, 1, "Sync", "Uninstall");
		Intent next = InstalledApps.next(manager);
		assertEquals(Intent.ACTION_DELETE, next.getAction());
		assertEquals("package:com.example.sync", next.getDataString());

		InstalledApps.checkDetailsAndSwitch(manager, list);
	}
}
