/*
 * Exercises the backup screen and the upload service against FakeContacts and VendorSoapServer.
 * setUp resets the database folder, reports Wi-Fi, starts the server and installs three phone
 * contacts, two of which are identical. backUp() opens ContentProviderActivity, presses the backup
 * button and waits for the status line to change; the tests then check tblBlobContects,
 * tblConfiguration and the counts shown on screen. Uploads are driven either by starting
 * MyServices or by running a ServiceUploadTask directly on the test thread, after account() has
 * put the same user both on the server and in the local table.
 */
package com.telvevan.total.contactbackup;

import static com.telvevan.total.InstalledApps.endBackgroundWork;
import static com.telvevan.total.InstalledApps.waitFor;
import static com.telvevan.total.contactbackup.ContactsTestSupport.network;
import static com.telvevan.total.contactbackup.ContactsTestSupport.query;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import com.telvevan.total.FakeContacts;
import com.telvevan.total.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vendorstub.VendorSoapServer;

/** The backup screen (local backup, duplicates, Wi-Fi only setting) and the background upload. */
@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest {
	/**
	 * server.contacts() looks up uploaded contacts by this e-mail.
	 */
	private static final String USER = "ann@example.com";
	private static final String MD5_SECRET = Md5Util.md5Hex("secret1".getBytes());

	private Context context;
	private VendorSoapServer server;
	private final List<ActivityController<?>> screens = new ArrayList<>();

	@Before
	public void setUp() throws Exception {
		context = ContactsTestSupport.freshApp();
		network(context, true);
		server = VendorSoapServer.start(80);
		FakeContacts.install();
		FakeContacts.add(11, "Ann", "5550001");
		FakeContacts.add(12, "Bob", "5550002");
		FakeContacts.add(13, "Ann", "5550001"); // the same card as 11
	}

	@After
	public void tearDown() throws Exception {
		server.stop();
		endBackgroundWork(screens);
	}

	private static String text(ContentProviderActivity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/**
	 * The first assert proves the backup table starts empty for each test, so the counts checked
	 * afterwards come from this one backup only.
	 */
	private ContentProviderActivity backUp() throws Exception {
		ActivityController<ContentProviderActivity> controller = Robolectric.buildActivity(ContentProviderActivity.class).setup();
		screens.add(controller);
		ContentProviderActivity screen = controller.get();
		assertEquals("Contacts not backed up yet", text(screen, R.id.txt_sync_status));
		screen.findViewById(R.id.btn_backup_contacts).performClick();
		// The status prefix appears once the backup task has run, and waiting for it is what lets
		// callers read the table right after backUp() returns.
		waitFor(() -> text(screen, R.id.txt_sync_status).startsWith("Last backup: "));
		return screen;
	}

	/** An account on the service, kept on the phone as a sign-up leaves it. */
	private void account() {
		// The test expects "1" as signUp's reply for a new account; any other value means the
		// server refused it.
		assertEquals("1", new AccessWebServices(context).signUp(USER, MD5_SECRET, "", "", "9876543210"));
		// The same values go into the phone's table, so the upload code finds a user without going
		// through a login.
		assertTrue(new ContactDataHelper(context).insertUser(USER, MD5_SECRET, "", "", "9876543210"));
	}

	@Test
	public void backupStoresEachContactWithItsHash() throws Exception {
		ContentProviderActivity screen = backUp();

		// All three contacts are stored, the duplicate included. Each row keeps the vCard text and
		// the MD5 hex of its bytes, and no row is marked uploaded yet.
		assertEquals("3", query("select count(*) from tblBlobContects"));
		assertEquals(FakeContacts.vcard(12), query("select contect from tblBlobContects where contect_id = '12'"));
		assertEquals(Md5Util.md5Hex(FakeContacts.vcard(12).getBytes()),
				query("select MD5 from tblBlobContects where contect_id = '12'"));
		assertEquals("0", query("select count(*) from tblBlobContects where is_uploded <> 'false'"));
		// The row with id 4 becomes "true", and the row with id 6 holds the text the status line
		// shows after "Last backup: ".
		assertEquals("true", query("select map_value from tblConfiguration where configuration_id = 4"));
		assertEquals("Last backup: " + query("select map_value from tblConfiguration where configuration_id = 6"),
				text(screen, R.id.txt_sync_status));
		// tblMaxContects row 1 records the number of contacts backed up, 3.
		assertEquals("3", query("select numberofcontects from tblMaxContects where _id = 1"));
		assertEquals("3 contacts backed up, 0 uploaded", text(screen, R.id.txt_contact_counts));
		// The progress dialog advanced one step per contact, reaching 3, and was then dismissed.
		assertEquals(3, screen.backupDialog.getProgress());
		assertFalse(screen.backupDialog.isShowing());
	}

	@Test
	public void duplicatesAreRemovedFromThePhoneAndTheBackup() throws Exception {
		ContentProviderActivity screen = backUp();
		screen.findViewById(R.id.btn_remove_duplicates).performClick();
		waitFor(() -> "1 Duplicate Removed".equals(ShadowToast.getTextOfLatestToast()));

		// Of the identical cards 11 and 13, 13 is the one removed, from both the phone and the
		// backup table, which leaves 2 rows.
		assertEquals(2, FakeContacts.count());
		assertEquals("2", query("select count(*) from tblBlobContects"));
		assertNull(query("select MD5 from tblBlobContects where contect_id = '13'"));
		assertEquals("2 contacts backed up, 0 uploaded", text(screen, R.id.txt_contact_counts));

		// A second run finds no duplicates and deletes nothing.
		screen.findViewById(R.id.btn_remove_duplicates).performClick();
		waitFor(() -> "No Duplicate Found".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(2, FakeContacts.count());
	}

	@Test
	public void wifiOnlySettingHoldsUploadsBackUntilTurnedOff() throws Exception {
		// The account has to exist before the backup so that the upload has a user to send for.
		account();
		// On mobile data with the Wi-Fi only box checked, which is how the screen starts, the
		// upload sends nothing.
		network(context, false);
		ContentProviderActivity screen = backUp();
		CheckBox wifiOnly = (CheckBox) screen.findViewById(R.id.chk_wifi_only);
		assertTrue(wifiOnly.isChecked());
		MyServices service = Robolectric.buildService(MyServices.class).create().get();
		// Calling run() directly performs the upload synchronously on the test thread, so the
		// server can be checked straight away.
		new ServiceUploadTask(service).run();
		assertEquals(0, server.contacts(USER).size());

		wifiOnly.performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(warning).getMessage().toString().startsWith("Disabling this setting can cost money"));
		// The negative button keeps the setting: the box stays checked and the row with id 7 stays
		// "1".
		warning.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The dialog's click is handled through the main looper, and idling it applies the choice
		// before the asserts run.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(wifiOnly.isChecked());
		assertEquals("1", query("select map_value from tblConfiguration where configuration_id = 7"));

		wifiOnly.performClick();
		// Confirming clears the box and stores "0"; the next upload then goes over mobile data and
		// sends all three contacts.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(wifiOnly.isChecked());
		assertEquals("0", query("select map_value from tblConfiguration where configuration_id = 7"));
		new ServiceUploadTask(service).run();
		assertEquals(3, server.contacts(USER).size());
	}

	@Test
	public void serviceUploadsEachContactThenTheOnesAddedLater() throws Exception {
		account();
		backUp();
		// startCommand(0, 1) delivers a start with no flags and start id 1; the test expects this
		// to begin uploading in the background.
		ServiceController<MyServices> service = Robolectric.buildService(MyServices.class).create().startCommand(0, 1);
		// The wait is on the uploaded flags in the table, because the server holds the contacts
		// before those flags are written.
		waitFor(() -> "3".equals(query("select count(*) from tblBlobContects where is_uploded = 'true'")));
		Map<String, String> uploaded = server.contacts(USER);
		assertEquals(3, uploaded.size());
		assertEquals(FakeContacts.vcard(12), uploaded.get("12"));

		FakeContacts.add(14, "Cy", "5550004"); // the observer keeps it as new and not uploaded
		// The new row reads false for is_uploded and true for is_new_added, which shows it was
		// added without another backup.
		assertEquals("false|true", query("select is_uploded||'|'||is_new_added from tblBlobContects where contect_id = '14'"));
		// The direct run sends only the missing contact, bringing the uploaded count to 4.
		new ServiceUploadTask(service.get()).run();
		assertEquals(FakeContacts.vcard(14), server.contacts(USER).get("14"));
		assertEquals("4", query("select count(*) from tblBlobContects where is_uploded = 'true'"));
		// The service is not in screens, so it is destroyed here rather than in tearDown.
		service.destroy();
	}
}
