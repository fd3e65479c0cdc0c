/*
 * Tests the anti-theft screens: the login, the forgotten-code text, the settings list, the notify
 * screen, the new-code screen, buddy management and auto-lock. Each test builds an activity,
 * clicks its views or answers a contact pick, then reads back what the screen stored in the device
 * database, the monitor table, the config file or the started intents. setUp empties the app data,
 * installs two fake contacts and stores a known secret code before every test, so no test sees
 * another's rows, flags or texts. The database helpers copy and open the database themselves, so a
 * test can call them before or after building a screen.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.DeviceDatabase;
import com.telvevan.total.policy.DeviceAdminReceiverNx;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3 to 6: login, forgot code, settings list, notify contacts, new code, buddies, auto-lock. */
@RunWith(RobolectricTestRunner.class)
public class AntiTheftSettingsTest {
	/**
	 * The Robolectric application; every store, shadow and config lookup in these tests goes
	 * through it.
	 */
	private Application app;
	/**
	 * Content URI of the first fake contact, whose number is added with a dash and a space that
	 * the notify screen is expected to drop.
	 */
	private Uri ann;
	/**
	 * Content URI of the second fake contact, whose number has no separators.
	 */
	private Uri bob;

	@Before
	public void setUp() {
		// Must run first: it empties the data folder, so the database is copied fresh from the
		// assets and no earlier test's settings remain.
		AppData.reset();
		app = RuntimeEnvironment.getApplication();
		// The provider is installed before contacts are added, so picker results resolve against
		// these rows.
		FakeContacts.install();
		ann = FakeContacts.add(7, "Ann", "555-123 0007");
		bob = FakeContacts.add(8, "Bob", "5551230008");
		// The known code that the login, forgot and reset tests compare against.
		DeviceDatabase.saveAntiTheftPassword("4711", app);
		// Clearing it lets lastSms return null until a screen in this test sends a text.
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
	}

	/**
	 * Fills an EditText before a click; the id must name an EditText or the cast throws.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Reads the most recently shown AlertDialog, which may be left over from an earlier click, so
	 * each check must follow the click expected to raise its alert.
	 */
	private static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Returns null when no text has been sent since setUp cleared the shadow.
	 */
	private static ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/**
	 * Clicks the button, takes the pick intent that click started for result, and answers it with
	 * RESULT_OK and the phone URI, as the contacts picker would.
	 */
	private static void pick(Activity activity, int button, Uri phone) {
		activity.findViewById(button).performClick();
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(phone));
	}

	/**
	 * Returns columns 1 and 2 of the monitor row with this _ID joined by a colon; an emptied slot
	 * reads ":" only when both columns hold empty strings, since a null would print as "null".
	 */
	private String monitor(int id) throws Exception {
		DatabaseHelper db = new DatabaseHelper(app);
		db.copyDatabaseFromAssets();
		db.openDatabase();
		Cursor cur = db.queryTable("tblMonitor WHERE _ID=" + id);
		// A missing id leaves the cursor empty, so getString throws and the test fails.
		cur.moveToFirst();
		String row = cur.getString(1) + ":" + cur.getString(2);
		cur.close();
		db.close();
		return row;
	}

	/**
	 * Writes a buddy straight into a monitor slot, so a test can start with a buddy already stored
	 * without going through a screen.
	 */
	private void addBuddy(int slot, String name, String number) throws Exception {
		DatabaseHelper db = new DatabaseHelper(app);
		db.copyDatabaseFromAssets();
		db.openDatabase();
		db.updateMonitor(slot, name, number);
		db.close();
	}

	@Test
	public void loginAcceptsOnlyTheSecretCode() {
		// setup() runs create, start and resume, so the login views exist and accept clicks.
		Activity login = Robolectric.buildActivity(CAntiTheftLogin.class).setup().get();
		login.findViewById(R.id.btnGo).performClick();
		assertEquals("Please enter valid Password", alertMessage());
		type(login, R.id.editTextPass, "1174");
		login.findViewById(R.id.btnGo).performClick();
		assertEquals("Wrong Password", alertMessage());
		// getNextStartedActivity consumes what it returns; null here shows that neither refused
		// click started a screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		type(login, R.id.editTextPass, "4711");
		login.findViewById(R.id.btnGo).performClick();
		// Only the stored code opens the settings screen.
		assertEquals(CAntiTheftSettings.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotTextsTheCodeToTheBuddiesOnly() throws Exception {
		Activity login = Robolectric.buildActivity(CAntiTheftLogin.class).setup().get();
		// With no buddy stored, the forgot button only raises an alert and sends no text.
		login.findViewById(R.id.btnForgot).performClick();
		assertEquals("No buddy to send the secret code to", alertMessage());
		assertNull(lastSms());

		// The login activity is not rebuilt, so the next click must read the buddy from the
		// database at click time.
		addBuddy(2, "Bob", "5551230008");
		login.findViewById(R.id.btnForgot).performClick();
		assertEquals("5551230008", lastSms().getDestinationAddress());
		// The text goes to the buddy's number and ends with the code, while the alert shown on
		// screen must not reveal it.
		assertTrue(lastSms().getText().endsWith(" 4711"));
		assertFalse(alertMessage().contains("4711"));
	}

	@Test
	public void settingsListStoresFlagsAndShowsHelp() {
		Activity settings = Robolectric.buildActivity(CAntiTheftSettings.class).setup().get();
		ListView list = ((CAntiTheftSettings) settings).getListView();
		// Idling the main looper lets the ListView lay out its rows; before that getChildAt
		// returns null.
		shadowOf(Looper.getMainLooper()).idle();

		View row0 = list.getChildAt(0);
		// Row 0's toggle stores the BlockOnSimChange flag and rewrites its subtitle at once, with
		// no save step.
		row0.findViewById(R.id.onoff).performClick();
		assertTrue(DeviceDatabase.getDeviceFlag("BlockOnSimChange", app));
		assertEquals("Block device on sim change is enabled",
				((TextView) row0.findViewById(R.id.listsubitem_text)).getText().toString());

		((CheckBox) settings.findViewById(R.id.chkSimChg)).performClick();
		assertTrue(DeviceDatabase.isSimChangeNotify(app));

		// Position 3 opens a help dialog naming the wipe command, with its demo button hidden; its
		// OK button closes it.
		shadowOf(list).performItemClick(3);
		Dialog wipeHelp = ShadowDialog.getLatestDialog();
		assertTrue(((TextView) wipeHelp.findViewById(R.id.text)).getText().toString().contains("NXWIPE SECRET_CODE"));
		assertEquals(View.GONE, wipeHelp.findViewById(R.id.btnViewDemo).getVisibility());
		wipeHelp.findViewById(R.id.btnOk).performClick();
		assertFalse(wipeHelp.isShowing());

		// Rows 5 and 1 start other screens instead of toggling a flag.
		shadowOf(list).performItemClick(5);
		assertEquals(CResetPass.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		shadowOf(list).performItemClick(1);
		assertEquals(CAntiTheftNotify.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// uninstall protection: on asks the system to add the device admin, off removes it
		View row7 = list.getChildAt(7);
		row7.findViewById(R.id.onoff).performClick();
		// No system screen runs under Robolectric, so the test marks the admin active on the
		// shadow before returning RESULT_OK.
		Intent add = shadowOf(settings).getNextStartedActivityForResult().intent;
		ComponentName admin = new ComponentName(app, DeviceAdminReceiverNx.class);
		assertEquals(admin, add.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		shadowOf(dpm).setActiveAdmin(admin);
		shadowOf(settings).receiveResult(add, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		// The result handler rebinds the list, so row 7 is fetched again after idling instead of
		// reusing the old view.
		row7 = list.getChildAt(7);
		assertEquals("Uninstallation is protected", ((TextView) row7.findViewById(R.id.listsubitem_text)).getText().toString());
		// Turning the toggle off removes the admin directly, with no request started.
		row7.findViewById(R.id.onoff).performClick();
		assertFalse(dpm.isAdminActive(admin));
		// a rebind of the rows shows what the toggles left
		((CAntiTheftSettings) settings).adapter.notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		// Both rows must still show their stored states after the rebind: protection off,
		// sim-change blocking on.
		assertFalse(((ToggleButton) list.getChildAt(7).findViewById(R.id.onoff)).isChecked());
		assertEquals("Uninstallation is not protected",
				((TextView) list.getChildAt(7).findViewById(R.id.listsubitem_text)).getText().toString());
		assertEquals("Block device on sim change is enabled",
				((TextView) list.getChildAt(0).findViewById(R.id.listsubitem_text)).getText().toString());

		// a second visit shows what was stored
		Activity again = Robolectric.buildActivity(CAntiTheftSettings.class).setup().get();
		// The new instance reads the stored notify flag, not the first screen's checkbox.
		assertTrue(((CheckBox) again.findViewById(R.id.chkSimChg)).isChecked());
	}

	@Test
	public void notifyScreenStoresThePickedContacts() throws Exception {
		Activity notify = Robolectric.buildActivity(CAntiTheftNotify.class).setup().get();
		// The sim-change box stores its flag at once, before any save.
		notify.findViewById(R.id.checkBoxNotifySimChange).performClick();
		assertTrue(DeviceDatabase.isSimChangeNotify(app));
		notify.findViewById(R.id.btnSave).performClick();
		// Save with no contact picked is refused by an alert.
		assertEquals("Please select valid contact", alertMessage());

		// The two pickers fill monitor slots 1 and 2; "555-123 0007" is stored as 5551230007.
		pick(notify, R.id.imgBtnSelectContact, ann);
		pick(notify, R.id.imgBtnSelectContact1, bob);
		notify.findViewById(R.id.btnSave).performClick();
		// A valid save finishes the screen.
		assertTrue(notify.isFinishing());
		assertEquals("Ann:5551230007", monitor(1));
		assertEquals("Bob:5551230008", monitor(2));

		Activity again = Robolectric.buildActivity(CAntiTheftNotify.class).setup().get();
		// A fresh screen fills its first field with the name and number read back from slot 1.
		assertEquals("Ann:5551230007", ((EditText) again.findViewById(R.id.editTextContact)).getText().toString());
	}

	@Test
	public void resetPassStoresAMatchingNewCode() {
		Activity reset = Robolectric.buildActivity(CResetPass.class).setup().get();
		type(reset, R.id.editTextPass1, "2580");
		type(reset, R.id.editTextPass2, "2581");
		reset.findViewById(R.id.buttonOk).performClick();
		// Unequal entries show a toast and leave the old code in place.
		assertEquals("Password mismatch", ShadowToast.getTextOfLatestToast());
		assertEquals("4711", DeviceDatabase.getAntiTheftPassword(app));

		// Only the second field is retyped; the first still holds 2580.
		type(reset, R.id.editTextPass2, "2580");
		reset.findViewById(R.id.buttonOk).performClick();
		assertEquals("2580", DeviceDatabase.getAntiTheftPassword(app));
		assertTrue(reset.isFinishing());
	}

	@Test
	public void manageBuddiesAddsAndRemoves() throws Exception {
		addBuddy(1, "Ann", "5551230007");
		Activity buddies = Robolectric.buildActivity(CAntiTheftMngBuddy.class).setup().get();
		// With one buddy stored, only the first buddy row is shown.
		assertEquals(View.VISIBLE, buddies.findViewById(R.id.LinearLayoutBud1).getVisibility());
		assertEquals(View.GONE, buddies.findViewById(R.id.LinearLayoutBud2).getVisibility());

		pick(buddies, R.id.buttonAddBuddy, bob);
		assertEquals(View.VISIBLE, buddies.findViewById(R.id.LinearLayoutBud2).getVisibility());
		// The test expects the added contact in monitor row 4.
		assertEquals("Bob:5551230008", monitor(4));
		pick(buddies, R.id.buttonAddBuddy, ann);
		// A contact already in the list is refused by an alert that names it.
		assertEquals("Selected contact is already added in buddy list : Ann", alertMessage());

		((CheckBox) buddies.findViewById(R.id.CheckBoxBud1)).setChecked(false);
		buddies.findViewById(R.id.buttonSave).performClick();
		assertEquals(":", monitor(3));
		assertEquals("Bob:5551230008", monitor(4));
		assertTrue(buddies.isFinishing());
	}

	@Test
	public void autoLockSettingsAreSavedAndStartTheWatch() {
		Activity autoLock = Robolectric.buildActivity(CAntiTheftAutoLock.class).setup().get();
		// Save starts disabled and is enabled only by ticking the auto-lock box.
		assertFalse(autoLock.findViewById(R.id.btnSave).isEnabled());
		autoLock.findViewById(R.id.checkBoxAutoLock).performClick();
		assertTrue(autoLock.findViewById(R.id.btnSave).isEnabled());
		autoLock.findViewById(R.id.btnSave).performClick();
		// With the box ticked but no minutes typed, Save shows a toast and stores nothing.
		assertEquals("Please enter valid minutes", ShadowToast.getTextOfLatestToast());

		type(autoLock, R.id.editLockTime, "5");
		autoLock.findViewById(R.id.btnSave).performClick();
		// The config is reloaded from disk, so the values checked are the ones Save wrote.
		ConfigFile config = new ConfigFile(AppData.DIR + "/data/nxmslupdt.config");
		config.load();
		assertEquals("1", config.getValue("SHDLCK"));
		assertEquals("5", config.getValue("SHDLCKINT"));
		// AppData.reset cleared the services started at launch, so the next started service is the
		// one this Save started.
		Intent watch = shadowOf(app).getNextStartedService();
		assertEquals("com.telvevan.ui.CSimChangeSrv", watch.getAction());
		assertEquals("1", watch.getStringExtra("schdlckscr"));
		assertTrue(autoLock.isFinishing());
	}
}
