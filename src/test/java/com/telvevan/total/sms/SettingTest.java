/*
 * Tests the message-backup settings screen against a GreenMail IMAP server: saving the account
 * logs in and creates the backup label, the check boxes are stored with their confirmation
 * dialogs, "back up now" copies each message once, and auto backup takes incoming SMS. Screens are
 * reached by building the backup tab host and starting the intent that the tab carries. Dialog
 * helpers always idle the looper first and then read the latest AlertDialog, and waits poll
 * because login and backup finish off the main thread.
 */
package com.telvevan.total.sms;

import static com.telvevan.total.InstalledApps.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.mail.imap.GmailServer;
import com.icegreen.greenmail.util.GreenMail;
import com.telvevan.total.R;
import com.telvevan.total.SmsPdu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingTest extends SmsTestBase {
	/**
	 * Started before each test and stopped after it, so every test sees a new mailbox with no
	 * label yet.
	 */
	private GreenMail server;

	/** GreenMail as imap.gmail.com:993 (see stubs/hosts) with the account alice@gmail.com / secret. */
	static GreenMail startGmail() {
		// Registers the account in the server under the same login name and address.
		GreenMail gmail = GmailServer.start();
		gmail.setUser("alice@gmail.com", "alice@gmail.com", "secret");
		return gmail;
	}

	@Before
	public void setUp() {
		server = startGmail();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The screen that the backup tabs show under the tag, started as the tab starts it. */
	static <T extends Activity> T openTab(int index, String tag, Class<T> screen) {
		// Takes the content intent registered for the tab's tag, checks that it targets the
		// expected screen, and builds that screen from it so the test holds the instance.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabSmsBackup.class).putExtra("index", index);
		TabHost tabs = Robolectric.buildActivity(TabSmsBackup.class, intent).setup().get().getTabHost();
		Intent content = shadowOf(shadowOf(tabs).getSpecByTag(tag)).getContentAsIntent();
		assertEquals(screen.getName(), content.getComponent().getClassName());
		return Robolectric.buildActivity(screen, content).setup().get();
	}

	@Test
	public void backupTabsOpenAtTheTabAsked() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TabSmsBackup.class).putExtra("index", 1);
		TabHost tabs = Robolectric.buildActivity(TabSmsBackup.class, intent).setup().get().getTabHost();
		// The "index" extra selects the tab shown first, here the second one.
		assertEquals("Backup Contact List", tabs.getCurrentTabTag());
		assertNotNull(openTab(1, "Backup Contact List", BackupContectList.class).findViewById(R.id.btnAddContect));
		assertNotNull(openTab(0, "Setting", Setting.class).findViewById(R.id.btn_Save));
	}

	static String save(Setting setting, String user, String password) throws InterruptedException {
		TextView error = setting.findViewById(R.id.txt_Error);
		// Clearing the error text first lets the wait detect the new result instead of the
		// previous save's message.
		error.setText("");
		type(setting, R.id.edit_id_main, user);
		type(setting, R.id.edit_password, password);
		setting.findViewById(R.id.btn_Save).performClick();
		waitFor(() -> error.getText().length() > 0);
		return error.getText().toString();
	}

	@Test
	public void savedAccountLogsInAndCreatesTheLabel() throws Exception {
		Setting setting = openTab(0, "Setting", Setting.class);
		// With a wrong password the login fails and no label folder is made.
		assertEquals("Cant't authenticate check gmail id and password", save(setting, "alice@gmail.com", "wrong"));
		assertNull(server.getManagers().getImapHostManager().getFolder(server.getUserManager().getUser("alice@gmail.com"), "TelvevanSMSBackUp"));

		assertEquals("Setting saved succesfully", save(setting, "alice@gmail.com", "secret"));
		assertNotNull(server.getManagers().getImapHostManager().getFolder(server.getUserManager().getUser("alice@gmail.com"), "TelvevanSMSBackUp"));
		// The stored settings hold the account and password that were just saved.
		Cursor row = setting.dbHelper.getSettings();
		row.moveToFirst();
		assertEquals("alice@gmail.com", row.getString(row.getColumnIndex("userid")));
		assertEquals("secret", row.getString(row.getColumnIndex("password")));
		row.close();
		// saving again finds the label made the first time
		assertEquals("Setting saved succesfully", save(setting, "alice@gmail.com", "secret"));

		// With no active network, the save reports that the internet is unavailable instead of
		// trying to log in.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		assertEquals("Internet not available", save(setting, "alice@gmail.com", "secret"));
	}

	private static AlertDialog latestDialog() {
		// Idling first lets a dialog that was posted to the looper show before it is read.
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void togglesAreStoredAndTheWifiWarningCanBeRefused() {
		Setting setting = openTab(0, "Setting", Setting.class);
		CheckBox auto = setting.findViewById(R.id.cb_enable_auto);
		CheckBox wifi = setting.findViewById(R.id.cb_wifi);
		auto.performClick();
		assertTrue(setting.dbHelper.isAutoBackupEnabled());

		// The Wi-Fi box starts checked; refusing the warning or cancelling it keeps it checked,
		// and only the positive answer stores DISABLED.
		assertTrue(wifi.isChecked());
		wifi.performClick();
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(latestDialogIsGone() && wifi.isChecked());
		wifi.performClick();
		latestDialog().cancel();
		idle();
		assertTrue(wifi.isChecked());
		wifi.performClick();
		assertTrue(shadowOf(latestDialog()).getMessage().toString().startsWith("Disabling this setting can cost money"));
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Flags.DISABLED, setting.dbHelper.getWifiSetting());

		CheckBox all = setting.findViewById(R.id.cb_enable_all_msg_backup);
		// Checking "all messages" asks whether to back up existing messages; answering no still
		// stores the option as on.
		all.performClick();
		assertEquals("Do you want backup existing Message", shadowOf(latestDialog()).getMessage().toString());
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(setting.dbHelper.isAllContactBackupEnabled());
		all.performClick();
		// with all messages off and an empty backup list there is nothing to back up
		assertEquals(View.GONE, setting.findViewById(R.id.btn_backup_msg).getVisibility());

		// A freshly opened screen reads the stored toggles back.
		Setting again = openTab(0, "Setting", Setting.class);
		assertTrue(((CheckBox) again.findViewById(R.id.cb_enable_auto)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cb_wifi)).isChecked());
		assertFalse(((CheckBox) again.findViewById(R.id.cb_enable_all_msg_backup)).isChecked());
	}

	static void answer(int button) {
		latestDialog().getButton(button).performClick();
		idle();
	}

	private static boolean latestDialogIsGone() {
		return !latestDialog().isShowing();
	}

	private static void waitForMessage(String message) throws InterruptedException {
		// Requiring a showing dialog with the exact message keeps an earlier, dismissed dialog
		// from matching; dismissing it lets the next wait start clean.
		waitFor(() -> latestDialog() != null && latestDialog().isShowing()
				&& message.equals(shadowOf(latestDialog()).getMessage().toString()));
		latestDialog().dismiss();
	}

	private static int backupRows(Setting setting) {
		Cursor rows = setting.dbHelper.db.rawQuery("select * from tbl_sms_backup", null);
		int count = rows.getCount();
		rows.close();
		return count;
	}

	@Test
	public void backUpNowCopiesEachMessageOnce() throws Exception {
		addSms("+15550001111", "don't forget", 1000000, 1);
		addSms("5550002222", "on my way", 2000000, 2);
		Setting setting = openTab(0, "Setting", Setting.class);
		// a private message as saved before, with each ' doubled
		setting.dbHelper.db.execSQL("insert into tblsms (msg, date, from_or_to, sms_type, block_id, read) values ('it''''s hidden', '3000000', '5550003333', 1, 1, 1)");

		((CheckBox) setting.findViewById(R.id.cb_enable_all_msg_backup)).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		// Two provider messages plus the private one give a progress maximum of 3.
		assertEquals(3, setting.progressDialog.getMax());
		waitForMessage("Backup taken successfully");
		Cursor rows = setting.dbHelper.db.rawQuery("select body, address, type, date from tbl_sms_backup order by date", null);
		rows.moveToFirst();
		assertEquals("don't forget", rows.getString(0));
		assertEquals("+15550001111", rows.getString(1));
		assertEquals("1000000", rows.getString(3));
		rows.moveToNext();
		assertEquals("2", rows.getString(2));
		rows.moveToNext();
		assertEquals("it's hidden", rows.getString(0));
		rows.close();

		// the next run takes only what came since
		addSms("5550002222", "see you", 4000000, 1);
		setting.findViewById(R.id.btn_backup_msg).performClick();
		waitForMessage("Backup taken successfully");
		// Only the newer message is added: three earlier rows plus one.
		assertEquals(4, backupRows(setting));

		// with all messages off, the backup list's numbers are backed up; what is there stays single
		((CheckBox) setting.findViewById(R.id.cb_enable_all_msg_backup)).performClick();
		// With "all messages" off, only the listed number is backed up, and its message is already
		// there, so the count stays at 4.
		setting.dbHelper.addBackupNumber("5550001111", "Ann");
		setting.findViewById(R.id.btn_backup_msg).performClick();
		waitForMessage("Backup taken successfully");
		assertEquals(4, backupRows(setting));
	}

	private void receive(String from, String body) {
		// Delivers one PDU built for the sender and body as an ordered SMS_RECEIVED broadcast,
		// then idles so the receivers run.
		app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] {SmsPdu.pdu(from, body)}), null);
		idle();
	}

	@Test
	public void autoBackupTakesIncomingMessagesOnlyWhenOn() {
		Setting setting = openTab(0, "Setting", Setting.class);
		((CheckBox) setting.findViewById(R.id.cb_enable_all_msg_backup)).performClick();
		// "All messages" is on but auto backup is still off, so an incoming message is not copied.
		answer(DialogInterface.BUTTON_NEGATIVE);
		receive("+15550001111", "while off");
		assertEquals(0, backupRows(setting));
		((CheckBox) setting.findViewById(R.id.cb_enable_auto)).performClick();
		receive("+15550001111", "it's on");
		// Once auto backup is on, every incoming message is copied, including one from a short
		// sender number.
		receive("12345", "code 42");
		assertEquals("it's on|code 42", rows("select body from tbl_sms_backup"));
	}
}
