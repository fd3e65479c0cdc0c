/*
 * Tests updates, the about screen, the settings hub, the licence screen and the widget. Each test
 * starts with AppData reset, external storage mounted and a StandInServer on port 80 that serves
 * files from "stubs". The update tests open CUpdateDlg, wait for a given final status and then
 * check the config file, the signature file's hash and the report screens.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.HashUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
	/**
	 * Stopped in tearDown, so a test that stops it must start a new one before it ends.
	 */
	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		AppData.reset();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		server = new StandInServer(80, Paths.get("stubs")).start();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static CUpdateDlg update(String endStatus) throws Exception {
		// Each call opens a new dialog, so a second call in the same test runs a second update
		// against what the first one stored.
		CUpdateDlg dlg = Robolectric.setupActivity(CUpdateDlg.class);
		InstalledApps.waitFor(() -> text(dlg, R.id.textViewStatus).equals(endStatus));
		// the update thread sends its summary after its status: let it end, then handle what it sent
		InstalledApps.joinAll(UpdateThread.class);
		shadowOf(Looper.getMainLooper()).idle();
		return dlg;
	}

	@Test
	public void updateInstallsTheNewerSignaturesThenIsUpToDate() throws Exception {
		CUpdateDlg dlg = update("Update completed successfully");
		assertEquals("Version : 1.1\nFrom date : 03-01-2012\nTo date : 10-12-2026", text(dlg, R.id.textViewSubStatus));
		// The config under AppData.DIR/data records version, date and hash; the assert ties DBHASH
		// to the hash of the file actually written.
		ConfigFile cfg = new ConfigFile(AppData.DIR + "/data/nxmslupdt.config");
		cfg.load();
		String hash = HashUtils.getFileHash(AppData.DIR + "/data/nxmsg.jet");
		assertEquals("1.1|10-12-2026|" + hash, cfg.getValue("DBVERSION") + "|" + cfg.getValue("DATE") + "|" + cfg.getValue("DBHASH"));
		// The fixed hash pins the exact bytes of the installed signature file.
		assertEquals("4489de9cb1dfac98b11d7f8960b0cc58", hash);
		CReportDlg reports = Robolectric.setupActivity(CReportDlg.class);
		// Position 1 of the report list opens the update report; no row view is passed.
		reports.getListView().performItemClick(null, 1, 1);
		// The report activity is built from the intent the report list started, so it sees that
		// intent's data.
		ListAdapter report = Robolectric.buildActivity(CUpdateReportDlg.class, shadowOf(reports).getNextStartedActivity()).setup().get().getListAdapter();
		assertEquals("Version : 1.1|To date : 10-12-2026", report.getItem(0) + "|" + report.getItem(1));

		// The second run finds the stored version current and shows the image view.
		dlg = update("Up to date");
		assertEquals("All definations are up to date.", text(dlg, R.id.textViewSubStatus));
		assertEquals(View.VISIBLE, dlg.findViewById(R.id.imageView).getVisibility());
	}

	@Test
	public void updateSaysWhenThereIsNoNetworkOrNoServer() throws Exception {
		// With no server listening the request fails, and the dialog reports the server as busy.
		server.stop();
		update("Server is busy (ERROR_ID: 0x001)");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With a null active network the dialog reports no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		update("No internet connection available");
		// Restarted so that tearDown's stop has a running server.
		server = new StandInServer(80, Paths.get("stubs")).start();
	}

	@Test
	public void aboutShowsVersionsLicenceAndSubscription() {
		CAboutUs about = Robolectric.setupActivity(CAboutUs.class);
		// No update runs in this test, so the about screen shows the version and date present
		// after AppData.reset.
		assertEquals("Update version: 1.0", text(about, R.id.textViewUpdateVersion));
		assertEquals("Update date: 03-01-2012", text(about, R.id.textViewUpdateDate));
		assertEquals("Licensed to: ", text(about, R.id.textViewLicense));
		assertEquals("Subscription: ", text(about, R.id.textViewSubscription));
		assertEquals("Version: 1.0 / 1", text(about, R.id.textViewVersion));
	}

	@Test
	public void settingsHubOpensTheScanActionAndAutoLockSettings() {
		CSettingsDlg hub = Robolectric.setupActivity(CSettingsDlg.class);
		hub.findViewById(R.id.btnScanSettings).performClick();
		assertEquals(CScanSettingsDlg.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.btnAutoLock).performClick();
		assertEquals(CAntiTheftAutoLock.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void licenceAcceptStoresTheSettingAndCancelDoesNot() {
		CLicense licence = Robolectric.setupActivity(CLicense.class);
		licence.findViewById(R.id.btnCancel).performClick();
		assertTrue(licence.isFinishing());
		// "License" in GlobalSettingsConf reads 0 when unset; cancel leaves it so, accept stores
		// 1, and both finish the screen.
		assertEquals(0, licence.getSharedPreferences("GlobalSettingsConf", 0).getInt("License", 0));
		licence = Robolectric.setupActivity(CLicense.class);
		licence.findViewById(R.id.btnAccept).performClick();
		assertTrue(licence.isFinishing());
		assertEquals(1, licence.getSharedPreferences("GlobalSettingsConf", 0).getInt("License", 0));
	}

	@Test
	public void widgetLockButtonReachesTheProvider() {
		AppWidgetManager manager = AppWidgetManager.getInstance(RuntimeEnvironment.getApplication());
		// createWidget inflates R.layout.widget for the CNxWidget provider; idling the main looper
		// after the click runs the work it posted, so the provider's toast can be read.
		int id = shadowOf(manager).createWidget(CNxWidget.class, R.layout.widget);
		shadowOf(manager).getViewFor(id).findViewById(R.id.btnLock).performClick();
		org.robolectric.shadows.ShadowLooper.idleMainLooper();
		assertEquals("Lock", ShadowToast.getTextOfLatestToast());
	}
}
