/*
 * Tests the blocker screens: the tab host that opens on the saved tab, the protection toggles
 * stored in GlobalSettingsConf, the black list with its add and remove dialogs, and the
 * blocked-calls report. Robolectric starts no activity by itself, so each screen a click opens is
 * built from the intent the click recorded. Stored values are read back both from the shared
 * preferences and from the database. Several tests build a second activity to check that a fresh
 * screen shows what the first one saved. The static helpers are package-visible so other tests can
 * reuse them.
 */
package com.telvevan.total;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockerScreensTest {
	private Application app;

	/** Empties the app data and installs the test contacts provider. */
	static Application start() {
		AppData.reset();
		FakeContacts.install();
		return RuntimeEnvironment.getApplication();
	}

	@Before
	public void setUp() {
		app = start();
	}

	/**
	 * The file the settings screens write their toggles to, read directly to check the stored
	 * ints.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("GlobalSettingsConf", Context.MODE_PRIVATE);
	}

	/**
	 * Throws if the row is null, as it is before the list is laid out, or if the id is not a
	 * TextView.
	 */
	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** Adds an entry through CAddBlkDlg as a user would: type it, tick the boxes, save. */
	static CAddBlkDlg addToBlackList(Intent intent, String typed, boolean sms, boolean call, boolean pattern) {
		CAddBlkDlg add = Robolectric.buildActivity(CAddBlkDlg.class, intent).setup().get();
		((EditText) add.findViewById(R.id.editTextContact)).setText(typed);
		((CheckBox) add.findViewById(R.id.checkBoxSMSBlock)).setChecked(sms);
		((CheckBox) add.findViewById(R.id.checkBoxCallBlock)).setChecked(call);
		((CheckBox) add.findViewById(R.id.checkBoxRegularExp)).setChecked(pattern);
		add.findViewById(R.id.buttonSave).performClick();
		return add;
	}

	/**
	 * Returns each row as columns 0, 1 and 2 joined by "|", skipping rows whose column 2 begins
	 * with AntiThept.
	 */
	static List<String> blackList() throws Exception {
		DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
		db.copyDatabaseFromAssets();
		db.openDatabase();
		Cursor c = db.queryMonitorByType("");
		List<String> rows = new ArrayList<>();
		while (c.moveToNext())
			if (!c.getString(2).startsWith("AntiThept"))
				rows.add(c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
		db.close();
		return rows;
	}

	/**
	 * Reads from the application's shadow, so it sees starts from any activity, and it consumes
	 * the intent it returns.
	 */
	private Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void blockerHomeOpensOnTheTabThatTagNames() {
		// The tag preference picks the starting tab: 1 opens SMS settings with BlackListType 1.
		prefs().edit().putInt("tag", 1).commit();
		TabHost host = Robolectric.buildActivity(CTabBlocked.class).setup().get().getTabHost();
		assertEquals(1, host.getCurrentTab());
		Intent current = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
		assertEquals(CSMSSettingsDlg.class.getName(), current.getComponent().getClassName());
		assertEquals(1, current.getIntExtra("BlackListType", 0));
		// Robolectric starts no tab content: each tab's screen is built from its intent
		CSMSSettingsDlg sms = Robolectric.buildActivity(CSMSSettingsDlg.class, current).setup().get();
		assertEquals("SMS settings", sms.getTitle().toString());
		Intent calls = shadowOf(shadowOf(host).getSpecByTag("Calls")).getContentAsIntent();
		// The Calls tab carries BlackListType 2, the same type the settings test uses for CALL.
		assertEquals(2, calls.getIntExtra("BlackListType", 0));
		assertEquals(CBlockedCalls.class.getName(),
				shadowOf(shadowOf(host).getSpecByTag("Blocked Calls")).getContentAsIntent().getComponent().getClassName());
		assertEquals(CBlockedSms.class.getName(),
				shadowOf(shadowOf(host).getSpecByTag("Blocked SMS")).getContentAsIntent().getComponent().getClassName());

		prefs().edit().putInt("tag", 0).commit();
		host = Robolectric.buildActivity(CTabBlocked.class).setup().get().getTabHost();
		// A tag of 0 opens the Calls tab.
		assertEquals("Calls", host.getCurrentTabTag());
	}

	/** Also issue 2's holder-adapter check: the rows CSMSSettingsAdapter bound are read back. */
	@Test
	public void settingsTogglesAreSavedAndShownAgain() {
		// Type 2 gives the CALL titles and keys; SMSPro staying 0 shows that the SMS keys are
		// untouched.
		Intent intent = new Intent(app, CSMSSettingsDlg.class).putExtra("BlackListType", 2);
		ActivityController<CSMSSettingsDlg> first = Robolectric.buildActivity(CSMSSettingsDlg.class, intent).setup();
		ListView list = first.get().getListView();
		assertEquals(5, list.getChildCount());
		String[] titles = { "Enable CALL Protection", "Block CALL from Contacts", "Block CALL from Non-Contacts",
				"Configure Black List", "Notification" };
		for (int i = 0; i < 5; i++)
			assertEquals(titles[i], text(list.getChildAt(i), R.id.listitem_text));
		assertEquals("CALL protection is disabled", text(list.getChildAt(0), R.id.listsubitem_text));
		// Row 3 opens the black list and has only an invisible toggle.
		assertEquals(View.INVISIBLE, list.getChildAt(3).findViewById(R.id.onoff).getVisibility());

		// Clicking rows 0, 2 and 4 writes 1 to their keys at once; row 1's key stays 0.
		for (int i : new int[] { 0, 2, 4 })
			list.getChildAt(i).findViewById(R.id.onoff).performClick();
		assertEquals("CALL protection is enabled", text(list.getChildAt(0), R.id.listsubitem_text));
		assertEquals(1, prefs().getInt("CALLPro", 0));
		assertEquals(0, prefs().getInt("CALLBlkFCon", 0));
		assertEquals(1, prefs().getInt("CALLBlkFNCon", 0));
		assertEquals(1, prefs().getInt("CALLNotify", 0));
		assertEquals(0, prefs().getInt("SMSPro", 0));
		// a rebind of the rows keeps what was clicked
		((HolderBaseAdapter) list.getAdapter()).notifyDataSetChanged();
		// Without an explicit measure and layout, the children are not rebound after
		// notifyDataSetChanged.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		assertTrue(((ToggleButton) list.getChildAt(2).findViewById(R.id.onoff)).isChecked());
		assertEquals("Blocked", text(list.getChildAt(2), R.id.listsubitem_text));
		// The first screen is destroyed, so the second one can read only stored values.
		first.pause().stop().destroy();

		list = Robolectric.buildActivity(CSMSSettingsDlg.class, intent).setup().get().getListView();
		assertEquals("CALL protection is enabled", text(list.getChildAt(0), R.id.listsubitem_text));
		assertTrue(((ToggleButton) list.getChildAt(0).findViewById(R.id.onoff)).isChecked());
		assertFalse(((ToggleButton) list.getChildAt(1).findViewById(R.id.onoff)).isChecked());
		assertEquals("Blocked", text(list.getChildAt(2), R.id.listsubitem_text));
		assertTrue(((ToggleButton) list.getChildAt(4).findViewById(R.id.onoff)).isChecked());
	}

	@Test
	public void blackListAddsTypedAndPickedNumbersAndRemovesOneAfterConfirming() throws Exception {
		// The contact has two phones; picking one is expected to save both with the contact's
		// name, "+91 98765-43210" as +919876543210 and "022-555 0100" as 0225550100.
		Uri picked = FakeContacts.add(1, "Bob", "+91 98765-43210");
		FakeContacts.add(1, "Bob", "022-555 0100");
		ListView settings = Robolectric.buildActivity(CSMSSettingsDlg.class,
				new Intent().putExtra("BlackListType", 2)).setup().get().getListView();
		// Passing the row's view and position acts as a tap on row 3, which opens the black list.
		settings.performItemClick(settings.getChildAt(3), 3, 3);
		ActivityController<CConfigureBlackListDlg> config = Robolectric.buildActivity(CConfigureBlackListDlg.class, nextStarted()).setup();
		ListView list = config.get().getListView();
		assertEquals(View.VISIBLE, config.get().findViewById(android.R.id.empty).getVisibility());

		config.get().findViewById(R.id.buttonAdd).performClick();
		Intent addIntent = nextStarted();
		assertEquals(CAddBlkDlg.class.getName(), addIntent.getComponent().getClassName());
		CAddBlkDlg add = Robolectric.buildActivity(CAddBlkDlg.class, addIntent).setup().get();
		// Opened from the CALL settings, the add screen starts with Call ticked and SMS unticked.
		assertTrue(((CheckBox) add.findViewById(R.id.checkBoxCallBlock)).isChecked());
		assertFalse(((CheckBox) add.findViewById(R.id.checkBoxSMSBlock)).isChecked());
		((EditText) add.findViewById(R.id.editTextContact)).setText("5551234");
		add.findViewById(R.id.buttonSave).performClick();
		assertTrue(add.isFinishing());

		config.get().findViewById(R.id.buttonAdd).performClick();
		add = Robolectric.buildActivity(CAddBlkDlg.class, nextStarted()).setup().get();
		add.findViewById(R.id.imageViewADD).performClick();
		// The pick result fills the field with the contact's name; ticking SMS as well saves both
		// numbers with type SMSCALL.
		shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals("Bob", ((EditText) add.findViewById(R.id.editTextContact)).getText().toString());
		((CheckBox) add.findViewById(R.id.checkBoxSMSBlock)).setChecked(true);
		add.findViewById(R.id.buttonSave).performClick();
		assertTrue(add.isFinishing());

		// Pausing and resuming makes the screen reload its rows; idling lets the list lay them
		// out.
		config.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, list.getChildCount());
		assertEquals("5551234", text(list.getChildAt(0), R.id.listitem_text));
		assertEquals("Bob", text(list.getChildAt(1), R.id.listitem_text));
		assertEquals("+919876543210", text(list.getChildAt(1), R.id.listsubitem_text));
		assertEquals("0225550100", text(list.getChildAt(2), R.id.listsubitem_text));

		list.getChildAt(0).findViewById(R.id.imageView).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to remove contact from black list",
				shadowOf(dialog).getMessage().toString());
		// Each row's image asks for confirmation first: the negative button keeps all three rows.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(3, blackList().size());
		list.getChildAt(0).findViewById(R.id.imageView).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The positive button deletes the first row, and after idling the list is rebuilt with the
		// contact's two numbers.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("[Bob|+919876543210|SMSCALL, Bob|0225550100|SMSCALL]", blackList().toString());
	}

	@Test
	public void aPickedContactTypedOverSavesTheTypedNumber() throws Exception {
		Uri picked = FakeContacts.add(1, "Bob", "9876543210");
		// Built with no extras, the screen ticks only SMS, so the saved row's type is SMS.
		CAddBlkDlg add = Robolectric.buildActivity(CAddBlkDlg.class).setup().get();
		add.findViewById(R.id.imageViewADD).performClick();
		shadowOf(add).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(picked));
		((EditText) add.findViewById(R.id.editTextContact)).setText("5559999");
		add.findViewById(R.id.buttonSave).performClick();
		assertEquals("[5559999|5559999|SMS]", blackList().toString());
	}

	@Test
	public void addingNeedsATextAndABox() throws Exception {
		// Empty text is refused by an alert and the screen stays open.
		CAddBlkDlg add = addToBlackList(new Intent(), "", true, false, false);
		assertEquals("Please select contact/type number", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(add.isFinishing());
		// The pattern box alone does not count; an SMS or Call box is required.
		add = addToBlackList(new Intent(), "5551234", false, false, true);
		assertEquals("Please select checkbox Call black/SMS Block", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(add.isFinishing());
		assertTrue(blackList().isEmpty());
		// a number saved again replaces its row
		addToBlackList(new Intent(), "5551234", true, false, true);
		// The second save, with only Call ticked, replaces the type; nothing is merged.
		addToBlackList(new Intent(), "5551234", false, true, false);
		assertEquals("[5551234|5551234|CALL]", blackList().toString());
	}

	@Test
	public void blockedCallsReportShowsNewestFirstAndClearsAfterConfirming() throws Exception {
		DatabaseHelper db = new DatabaseHelper(app);
		db.copyDatabaseFromAssets();
		db.openDatabase();
		// Arguments are time in milliseconds, name and number; the first report has no name.
		db.insertCallReport("1000", "", "5551234");
		db.insertCallReport("2000", "Bob", "9876543210");
		db.close();
		CBlockedCalls calls = Robolectric.buildActivity(CBlockedCalls.class).setup().get();
		ListView list = calls.getListView();
		// The newer report comes first; a named call shows as "name (number)", a nameless one as
		// the number alone.
		assertEquals("Bob (9876543210)", text(list.getChildAt(0), R.id.listitem_text));
		// The time is formatted as MM/d/yyyy hh:mm aaa in the default locale and time zone.
		assertEquals(new SimpleDateFormat("MM/d/yyyy hh:mm aaa").format(new Date(2000)),
				text(list.getChildAt(0), R.id.listsubitem_text));
		assertEquals("5551234", text(list.getChildAt(1), R.id.listitem_text));
		RoboMenu menu = new RoboMenu(calls);
		// The menu is built on a RoboMenu only to check that the Clear item exists; clickMenuItem
		// then runs the item's handler.
		calls.onCreateOptionsMenu(menu);
		assertNotNull(menu.findItem(R.id.Clear));

		shadowOf(calls).clickMenuItem(R.id.Clear);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to clear all blocked calls report ?", shadowOf(dialog).getMessage().toString());
		// The negative button keeps both reports.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(calls).clickMenuItem(R.id.Clear);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the positive button, idling lets the list show no rows and the empty view appear.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, calls.findViewById(android.R.id.empty).getVisibility());

		// A fresh screen reads the now-empty table and shows its empty text.
		calls = Robolectric.buildActivity(CBlockedCalls.class).setup().get();
		assertEquals(0, calls.getListView().getAdapter().getCount());
		assertEquals("Nothing has been blocked", text(calls.getWindow().getDecorView(), android.R.id.empty));
	}
}
