/*
 * Tests the screens that read the real-time protection log and its settings: the pending-threat
 * list, the protection report, the scan-action setting, and the AvlTree that holds signature
 * hashes. Log rows are written straight into tblRealTimeScan with DatabaseHelper. Each screen is
 * then opened, and its list or the database is read back through ScanFixture.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Random;

@RunWith(RobolectricTestRunner.class)
public class RealTimeReportTest {
	@Before
	public void setUp() throws Exception {
		ScanFixture.reset();
	}

	/**
	 * Calls the helper in copy, open, insert, close order. The action codes are the ones the
	 * screens read: 1 shows as Repaired, 2 puts the app in the pending list, and 4 shows as Access
	 * Denied. The time is stored as a decimal string.
	 */
	private static void logThreat(String pkg, String path, int action, long time) throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.copyDatabaseFromAssets();
		db.openDatabase();
		db.insertRealTimeScan(pkg, path, "EICAR-Test-File", action, "" + time);
		db.close();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void pendingThreatListUninstallsTheApp() throws Exception {
		String apk = ScanFixture.write(AppData.DIR + "/app/bad.apk", ScanFixture.EICAR).getPath();
		ScanFixture.installApp("com.example.bad", apk);
		logThreat("com.example.bad", apk, 2, 1000L);

		CCleanDlgEx dlg = Robolectric.setupActivity(CCleanDlgEx.class);
		ListView list = dlg.getListView();
		// Robolectric lays out no list rows by itself; populateItems builds them so that
		// getChildAt returns row views.
		shadowOf(list).populateItems();
		assertEquals(1, list.getChildCount());
		list.getChildAt(0).findViewById(R.id.listitem_text).performClick();
		Intent uninstall = shadowOf(dlg).getNextStartedActivityForResult().intent;
		assertEquals("package:com.example.bad", uninstall.getDataString());

		// The package goes away before the result arrives, as it would after a real uninstall. The
		// dialog then sets the row's action to 3 and finishes.
		ScanFixture.removeApp("com.example.bad");
		shadowOf(dlg).receiveResult(uninstall, Activity.RESULT_OK, null);
		assertTrue(dlg.isFinishing());
		assertEquals("3\n", ScanFixture.query("select actionTaken from tblRealTimeScan"));
	}

	@Test
	public void protectionReportListsNewestFirstAndDeletesAll() throws Exception {
		logThreat("", "/sdcard/a.com", 1, 1000L);
		logThreat("", "/sdcard/b.com", 4, 2000L);
		CReportDlg reports = Robolectric.setupActivity(CReportDlg.class);
		// Position 2 of the report list opens the real-time protection report, where position 0
		// opens the scan reports.
		reports.getListView().performItemClick(null, 2, 2);
		CRealTimeProReportDlg dlg = Robolectric.buildActivity(CRealTimeProReportDlg.class, shadowOf(reports).getNextStartedActivity()).setup().get();
		ListView list = dlg.getListView();
		shadowOf(list).populateItems();
		// The row logged at time 2000 comes first, so rows are ordered newest first by that time.
		assertEquals("Location : /sdcard/b.com", text(list.getChildAt(0), R.id.listitem_text_location));
		assertEquals("Action Taken : Access Denied", text(list.getChildAt(0), R.id.listitem_text_actiontaken));
		assertEquals("Action Taken : Repaired", text(list.getChildAt(1), R.id.listitem_text_actiontaken));

		shadowOf(dlg).clickMenuItem(R.id.Delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs whatever the confirm button queued on the main looper before the table and the
		// adapter are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ScanFixture.query("select * from tblRealTimeScan"));
		assertEquals(0, list.getAdapter().getCount());
	}

	@Test
	public void scanActionSettingIsShownAndSaved() {
		CScanSettingsDlg dlg = Robolectric.setupActivity(CScanSettingsDlg.class);
		// With nothing saved, Repair is the checked choice. Choosing Skip saves ScanAction as 2 in
		// GlobalSettingsConf.
		assertTrue(dlg.rdoBtnRepair.isChecked());
		dlg.findViewById(R.id.rdoSkip).performClick();
		dlg.findViewById(R.id.btnSave).performClick();
		assertEquals(2, dlg.getSharedPreferences("GlobalSettingsConf", 0).getInt("ScanAction", -1));
		assertTrue(dlg.isFinishing());

		// A fresh screen restores the saved choice, and only that one is checked.
		dlg = Robolectric.setupActivity(CScanSettingsDlg.class);
		assertTrue(dlg.rdoBtnSkip.isChecked() && !dlg.rdoBtnRepair.isChecked() && !dlg.rdoBtnDelete.isChecked());
	}

	@Test
	public void signatureTreeFindsEveryStoredHashAndNoOther() {
		AvlTree tree = new AvlTree();
		// The fixed seed makes the 300 keys the same on every run.
		Random random = new Random(7);
		byte[][] hashes = new byte[300][16];
		for (int i = 0; i < hashes.length; i++) {
			random.nextBytes(hashes[i]);
			ByteSequenceKey key = new ByteSequenceKey();
			key.bytes = hashes[i];
			key.label = "sig" + i;
			tree.add(key);
		}
		ByteSequenceKey probe = new ByteSequenceKey();
		for (int i = 0; i < hashes.length; i++) {
			// The probe gets a copy of each hash, so find must match on byte content and not on
			// the array object.
			probe.bytes = hashes[i].clone();
			assertEquals("sig" + i, tree.find(probe).label);
		}
		probe.bytes = new byte[16];
		assertEquals(null, tree.find(probe));
	}
}
