/*
 * Tests the permission audit screen. Each test installs apps with chosen permissions and opens
 * ApplicationAuditCost, which fills its list on another thread. open() waits for the first
 * adapter, and toggle() clicks a filter and waits for the static busy counter to reach zero.
 * rows() turns the list into one string of labels and marks, so that each state is checked with a
 * single assert.
 */
package com.telvevan.total.applicationaudit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.telvevan.total.AppData;
import com.telvevan.total.InstalledApps;
import com.telvevan.total.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplicationAuditTest {
	/**
	 * Prefix of the platform permission names.
	 */
	private static final String P = "android.permission.";

	@Before
	public void setUp() throws Exception {
		AppData.reset();
	}

	private static ApplicationAuditCost open() throws InterruptedException {
		ApplicationAuditCost audit = Robolectric.setupActivity(ApplicationAuditCost.class);
		// The adapter stays null until the first load has set it.
		InstalledApps.waitFor(() -> audit.listView.getAdapter() != null);
		return audit;
	}

	private static ListView toggle(ApplicationAuditCost audit, int id) throws InterruptedException {
		audit.findViewById(id).performClick();
		// busy is a static counter on the screen class; zero means the filter work the click
		// started has ended.
		InstalledApps.waitFor(() -> ApplicationAuditCost.busy == 0);
		return audit.listView;
	}

	/**
	 * Each row as label and its visible markers: C cost, P privacy, I internet. This app (Security)
	 * is listed too; its row is left out here, as its permissions come from every area.
	 */
	private static String rows(ListView list) {
		StringBuilder rows = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = InstalledApps.row(list, i);
			rows.append(InstalledApps.rowText(list, i, R.id.txt_task)).append(' ');
			if (row.findViewById(R.id.img_cost).getVisibility() == View.VISIBLE)
				rows.append('C');
			if (row.findViewById(R.id.img_privacy).getVisibility() == View.VISIBLE)
				rows.append('P');
			if (row.findViewById(R.id.img_internet).getVisibility() == View.VISIBLE)
				rows.append('I');
			rows.append(';');
		}
		// This app's row is removed whatever marks it shows, as the pattern allows any of C, P and
		// I.
		return rows.toString().replaceAll("Security C?P?I?;", "");
	}

	@Test
	public void marksEachAppsPermissionsAndTheTogglesFilterTheList() throws Exception {
		InstalledApps.install("com.example.browser", "Browser", false, true, P + "CALL_PHONE", P + "ACCESS_NETWORK_STATE");
		InstalledApps.install("com.example.dialer", "Dialer", false, true, P + "CALL_PHONE");
		InstalledApps.install("com.example.mail", "Mail", false, true, P + "INTERNET", P + "READ_CONTACTS");
		InstalledApps.install("com.example.notes", "Notes", false, false);
		InstalledApps.install("com.example.phone", "Phone", true, true, P + "SEND_SMS");
		InstalledApps.install("com.example.sms", "Sms", false, true, P + "SEND_SMS", P + "RECEIVE_SMS", P + "INTERNET");
		ApplicationAuditCost audit = open();
		// user apps only, the system app stays out
		String all = "Browser CI;Dialer C;Mail PI;Notes ;Sms CPI;";
		assertEquals(all, rows(audit.listView));

		// a toggled-on filter keeps the apps that have every toggled mark
		assertEquals("Browser CI;Dialer C;Sms CPI;", rows(toggle(audit, R.id.btn_cost)));
		assertEquals("Sms CPI;", rows(toggle(audit, R.id.btn_privacy)));
		assertEquals("Mail PI;Sms CPI;", rows(toggle(audit, R.id.btn_cost)));
		assertEquals("Mail PI;Sms CPI;", rows(toggle(audit, R.id.btn_internet)));
		assertEquals("Sms CPI;", rows(toggle(audit, R.id.btn_cost)));
		assertEquals("Browser CI;Sms CPI;", rows(toggle(audit, R.id.btn_privacy)));
		assertEquals("Browser CI;Mail PI;Sms CPI;", rows(toggle(audit, R.id.btn_cost)));
		assertEquals(all, rows(toggle(audit, R.id.btn_internet)));
	}

	@Test
	public void aToggleTappedWhileTheFirstListLoadsFiltersTheWholeList() throws Exception {
		// Every third app (i % 3 == 0) has CALL_PHONE, so 50 of the 150 carry the cost mark;
		// CAMERA sets no mark.
		for (int i = 0; i < 150; i++)
			InstalledApps.install("com.example.app" + i, "App" + i, false, true, P + (i % 3 == 0 ? "CALL_PHONE" : "CAMERA"));
		// Only create() runs, which is enough to start the load that fills audits.
		ApplicationAuditCost audit = Robolectric.buildActivity(ApplicationAuditCost.class).create().get();
		// tapped once the first rows are in, while the rest are still being read
		while (audit.audits.size() < 4)
			Thread.yield();
		audit.findViewById(R.id.btn_cost).performClick();
		// Both the filter and the load must have ended before the list is read.
		InstalledApps.waitFor(() -> ApplicationAuditCost.busy == 0 && ApplicationAuditCost.loading == 0);
		// Exactly the 50 cost apps remain, so apps read after the tap were filtered too.
		assertTrue(rows(audit.listView).matches("(App\\d+ C;){50}"));
	}

	@Test
	public void everyListedPermissionSetsItsMarkWhateverItsCase() throws Exception {
		String[] privacy = { "RECEIVE_SMS", "READ_SMS", "WRITE_SMS", "PROCESS_OUTGOING_CALLS", "READ_CONTACTS",
				"WRITE_CONTACTS" };
		for (String permission : privacy)
			InstalledApps.install("com.example.p." + permission, "P " + permission, false, true, P + permission);
		InstalledApps.install("com.example.c1", "C1", false, true, P + "SEND_SMS");
		// The lowercase name here and the uppercase prefix on I2 show that matching ignores case.
		InstalledApps.install("com.example.c2", "C2", false, true, P + "call_phone");
		InstalledApps.install("com.example.i1", "I1", false, true, P + "INTERNET");
		InstalledApps.install("com.example.i2", "I2", false, true, "ANDROID.PERMISSION.ACCESS_NETWORK_STATE");
		InstalledApps.install("com.example.none", "None", false, true, P + "CAMERA", P + "READ_CALENDAR");
		String expected = "";
		for (String permission : privacy)
			expected += "P " + permission + " P;";
		assertEquals(expected + "C1 C;C2 C;I1 I;I2 I;None ;", rows(open().listView));
	}

	@Test
	public void tappingAnAppOpensItsDetails() throws Exception {
		InstalledApps.install("com.example.mail", "Mail", false, true, P + "INTERNET");
		ApplicationAuditCost audit = open();
		ListView list = audit.listView;
		int mail = 0;
		// This app is listed too, so Mail's position is searched for instead of assumed.
		while (!InstalledApps.rowText(list, mail, R.id.txt_task).equals("Mail"))
			mail++;
		shadowOf(list).performItemClick(mail);
		Intent details = InstalledApps.next(audit);
		// A tap opens the app details settings for that package, named by a package: URI.
		assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
		assertEquals("package:com.example.mail", details.getDataString());
	}
}
