/*
 * Tests the on-demand scan, from the options screen through CScanDlg to the report screens and the
 * clean-up of infected apps. Each test starts with a clean notes.txt and an EICAR file in
 * /sdcard/Download and runs a scan to its end. It then checks the files left, the counters on
 * screen, which of Clean and Show Report is visible, and the rows in tblScanReports and tblScan.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
	private File clean;
	private File infected;

	@Before
	public void setUp() throws Exception {
		ScanFixture.reset();
		clean = ScanFixture.write("/sdcard/Download/notes.txt", "shopping list");
		infected = ScanFixture.write("/sdcard/Download/eicar.com", ScanFixture.EICAR);
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static boolean shown(Activity activity, int id) {
		// Only VISIBLE counts as shown; INVISIBLE and GONE both read as not shown.
		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	/** Opens the scan options, presses the button and runs the scan screen to its end. */
	private CScanDlg scan(int button) throws Exception {
		CScanOptionsDlg options = Robolectric.setupActivity(CScanOptionsDlg.class);
		options.findViewById(button).performClick();
		Intent next = shadowOf(options).getNextStartedActivity();
		CScanDlg dlg = Robolectric.buildActivity(CScanDlg.class, next).setup().get();
		// The scan runs on its own thread, so the helper polls until the status line reads
		// Scanning completed.
		InstalledApps.waitFor(() -> text(dlg, R.id.textViewFile).equals("Scanning completed."));
		return dlg;
	}

	@Test
	public void fullScanRemovesInfectedFileAndQueuesInfectedApp() throws Exception {
		// An app whose APK holds the test string becomes the second threat, because the full scan
		// checks installed apps as well as the card.
		ScanFixture.installApp("com.example.bad", ScanFixture.write(AppData.DIR + "/app/bad.apk", ScanFixture.EICAR).getPath());
		CScanDlg dlg = scan(R.id.btnFullScan);

		assertFalse(infected.exists());
		assertTrue(clean.exists());
		assertEquals("Threat found : 2", text(dlg, R.id.textViewInfectionFound));
		assertEquals("Threat removed : 1", text(dlg, R.id.textViewInfectionRemoved));
		// The file is removed under the default action, while the app waits for the user. So Clean
		// shows and Show Report does not.
		assertEquals("1 Threat require your action", text(dlg, R.id.textViewInfectionSkipped));
		assertTrue(shown(dlg, R.id.btnClean));
		assertFalse(shown(dlg, R.id.btnShowReport));
		assertTrue(ScanFixture.query("select location, status, total_detected, total_removed, total_skipped from tblScanReports")
				.startsWith("Full Scan|Scan completed|2|1|1"));
		// The APK row stays Skipped until the app is uninstalled. The removed Download file is
		// recorded as Repaired.
		assertEquals(AppData.DIR + "/app/bad.apk|EICAR-Test-File|Skipped\n/sdcard/Download/eicar.com|EICAR-Test-File|Repaired\n",
				ScanFixture.query("select filename, malwareName, actionTaken from tblScan order by filename"));
	}

	@Test
	public void memoryCardScanOfEmptyCardFindsNothing() throws Exception {
		clean.delete();
		infected.delete();
		CScanDlg dlg = scan(R.id.btnMemCardScn);

		assertEquals("Total files scanned : 0", text(dlg, R.id.textViewFilesScanned));
		// With nothing awaiting action, Show Report is offered at once.
		assertTrue(shown(dlg, R.id.btnShowReport));
		assertEquals("Memory Card Scan|Scan completed|0|0\n",
				ScanFixture.query("select location, status, total_scaned, total_detected from tblScanReports"));
	}

	@Test
	public void filesAfterAFolderNamedLikeTheCardAreScannedToo() throws Exception {
		// The card gets a folder named sd that holds another sd, plus infected files whose names
		// sort both before and after sd. Files listed after a card-like folder name must still be
		// scanned.
		new File("/sdcard/sd/sd").mkdirs();
		for (String name : new String[] { "a", "b", "c", "q", "x", "y", "z" })
			ScanFixture.write("/sdcard/sd/" + name + ".com", ScanFixture.EICAR);
		CScanDlg dlg = scan(R.id.btnMemCardScn);
		// Eight is the seven files here plus the Download file. Afterwards only the inner sd
		// folder is left, so all seven files were removed.
		assertEquals("Threat found : 8", text(dlg, R.id.textViewInfectionFound));
		assertEquals(0, new File("/sdcard/sd").list().length - 1);
	}

	/** chattr +i/-i on a card folder, as a card mounted read-only: root deletes files whatever their mode. */
	private static boolean readOnly(File dir, boolean on) throws Exception {
		// Needs the chattr tool and the right to set the immutable flag. An exit code of 0 means
		// success, and the test asserts on it.
		return new ProcessBuilder("chattr", on ? "+i" : "-i", dir.getCanonicalPath()).start().waitFor() == 0;
	}

	@Test
	public void infectedFileThatCannotBeDeletedIsReportedSkipped() throws Exception {
		File locked = ScanFixture.write("/sdcard/ro/eicar.com", ScanFixture.EICAR);
		assertTrue(readOnly(locked.getParentFile(), true));
		try {
			CScanDlg dlg = scan(R.id.btnMemCardScn);
			assertTrue(locked.exists());
			// The removed count covers only the Download file; the locked file stays and is
			// recorded as Skipped.
			assertEquals("Threat removed : 1", text(dlg, R.id.textViewInfectionRemoved));
		} finally {
			// Clearing the flag in finally lets the next reset delete the folder.
			readOnly(locked.getParentFile(), false);
		}
		assertEquals("/sdcard/ro/eicar.com|Skipped\n", ScanFixture.query("select filename, actionTaken from tblScan where filename like '%ro/%'"));
		assertTrue(ScanFixture.query("select total_detected, total_removed, total_skipped from tblScanReports").startsWith("2|1|1"));
	}

	@Test
	public void stopEndsTheScanAndTheReportSaysSo() throws Exception {
		CScanOptionsDlg options = Robolectric.setupActivity(CScanOptionsDlg.class);
		options.findViewById(R.id.btnMemCardScn).performClick();
		CScanDlg dlg = Robolectric.buildActivity(CScanDlg.class, shadowOf(options).getNextStartedActivity()).setup().get();
		// Stop is pressed right after setup, so the scan ends early. The infected file is left in
		// place and no report button appears.
		dlg.findViewById(R.id.btnStop).performClick();
		// the scan thread copies the database in before it writes the report: read it only after the thread ends
		InstalledApps.joinAll(ScanThread.class);
		assertEquals("scan interrupted by user\n", ScanFixture.query("select status from tblScanReports"));

		assertEquals("Scanning Interrupted.", text(dlg, R.id.textViewFile));
		assertTrue(infected.exists());
		assertFalse(shown(dlg, R.id.btnShowReport));
	}

	@Test
	public void cleanUninstallsTheQueuedAppAndTheCountsFollow() throws Exception {
		ScanFixture.installApp("com.example.bad", ScanFixture.write(AppData.DIR + "/app/bad.apk", ScanFixture.EICAR).getPath());
		CScanDlg dlg = scan(R.id.btnFullScan);
		dlg.findViewById(R.id.btnClean).performClick();
		// Clean opens CCleanDlg for a result, and CScanDlg recounts only once that result is
		// handed back.
		Intent toClean = shadowOf(dlg).getNextStartedActivityForResult().intent;

		CCleanDlg cleanDlg = Robolectric.buildActivity(CCleanDlg.class, toClean).setup().get();
		ListView list = cleanDlg.getListView();
		shadowOf(list).populateItems();
		View row = list.getChildAt(0);
		assertEquals("com.example.bad", ((TextView) row.findViewById(R.id.listitem_text)).getText().toString());
		// The delete icon starts the system uninstall for that package, also for a result.
		row.findViewById(R.id.imageViewDelete).performClick();
		Intent uninstall = shadowOf(cleanDlg).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
		assertEquals("package:com.example.bad", uninstall.getDataString());

		// The package is removed first, as a real uninstall would do, and then the result is
		// delivered.
		ScanFixture.removeApp("com.example.bad");
		shadowOf(cleanDlg).receiveResult(uninstall, Activity.RESULT_OK, null);
		assertTrue(cleanDlg.isFinishing());
		// Handing the clean screen's result back to CScanDlg makes it update. The app now counts
		// as removed, Clean hides, Show Report appears, and the app's row reads Uninstalled.
		shadowOf(dlg).receiveResult(toClean, Activity.RESULT_OK, null);

		assertEquals("Threat removed : 2", text(dlg, R.id.textViewInfectionRemoved));
		assertFalse(shown(dlg, R.id.btnClean));
		assertTrue(shown(dlg, R.id.btnShowReport));
		assertEquals("Uninstalled\n", ScanFixture.query("select actionTaken from tblScan where filename like '%bad.apk'"));
		assertTrue(ScanFixture.query("select total_removed, total_skipped from tblScanReports").startsWith("2|0"));
	}

	@Test
	public void reportListOpensTheDetailsAndDeletesAll() throws Exception {
		scan(R.id.btnMemCardScn);
		CReportDlg reports = Robolectric.setupActivity(CReportDlg.class);
		// Position 0 of the report list opens the scan reports.
		reports.getListView().performItemClick(null, 0, 0);
		CScanReportDlg list = Robolectric.buildActivity(CScanReportDlg.class, shadowOf(reports).getNextStartedActivity()).setup().get();
		shadowOf(list.getListView()).populateItems();
		View row = list.getListView().getChildAt(0);
		assertEquals("Threat found : 1", ((TextView) row.findViewById(R.id.listitem_text_detected)).getText().toString());
		row.findViewById(R.id.listitem_text).performClick();

		CScanReportDetailsDlg details = Robolectric.buildActivity(CScanReportDetailsDlg.class, shadowOf(list).getNextStartedActivity()).setup().get();
		ListView rows = details.getListView();
		shadowOf(rows).populateItems();
		// The details have three rows. The first names the scan type, and the third holds the
		// threat, with its path shown and the action taken.
		assertEquals(3, rows.getChildCount());
		assertEquals("Report for : Memory Card Scan", ((TextView) rows.getChildAt(0).findViewById(R.id.listitem_subtitle)).getText().toString());
		View threat = rows.getChildAt(2);
		assertEquals("EICAR-Test-File", ((TextView) threat.findViewById(R.id.listitem_detected)).getText().toString());
		assertEquals(View.VISIBLE, threat.findViewById(R.id.listitem_path).getVisibility());
		assertEquals("Repaired", ((TextView) threat.findViewById(R.id.listitem_action)).getText().toString());

		shadowOf(list).clickMenuItem(R.id.Delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming deletes every row in both tables and empties the adapter.
		assertEquals("", ScanFixture.query("select * from tblScanReports") + ScanFixture.query("select * from tblScan"));
		assertEquals(0, list.getListAdapter().getCount());
		// With nothing left to delete, Delete answers with a toast.
		shadowOf(list).clickMenuItem(R.id.Delete);
		assertEquals("No records to delete", ShadowToast.getTextOfLatestToast());
	}
}
