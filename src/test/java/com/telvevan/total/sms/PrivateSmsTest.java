/*
 * Tests the private-SMS feature. It covers PIN sign-up and login per group, the conversation and
 * hidden-contact lists, the message viewer, group settings, and the paths by which messages of
 * hidden numbers leave the system SMS store. Tests seed groups and hidden numbers with SmsTestBase
 * helpers and open screens with a PIN. They read the app database through rows() and the system
 * store through providerRows(). receive() sends the ordered SMS broadcast and reports whether a
 * low-priority receiver still got it.
 */
package com.telvevan.total.sms;

import static com.telvevan.total.InstalledApps.timerCancelled;
import static com.telvevan.total.InstalledApps.waitFor;
import static com.telvevan.total.SmsPdu.pdu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvevan.total.R;

import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class PrivateSmsTest extends SmsTestBase {

	/**
	 * Fills the sign-up fields and presses continue; the caller reads txt_error or the next
	 * activity to learn the outcome.
	 */
	static void signUp(SignInSMSBlocker s, String pin, String again, String group) {
		type(s, R.id.edit_choose_pin, pin);
		type(s, R.id.edit_re_enter_pin, again);
		type(s, R.id.edit_group, group);
		click(s, R.id.btnContinue);
	}

	/** The name line and unread marker of each row the list shows. */
	static String listed(ListView list) {
		// Each row adds its name, then an asterisk when the unread marker is visible, then a
		// space. For example, 5550001111 (unread), 5550004444 and Ann give "5550001111* 5550004444
		// Ann" after the final trim.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			b.append(((TextView) row.findViewById(R.id.txt_name)).getText());
			View marker = row.findViewById(R.id.imgsatus);
			b.append(marker != null && marker.getVisibility() == View.VISIBLE ? "* " : " ");
		}
		return b.toString().trim();
	}

	@Test
	public void hubOpensPrivateSmsBackupAndScheduler() {
		Link hub = Robolectric.buildActivity(Link.class).setup().get();
		click(hub, R.id.btn_Private_SMS);
		// The private-SMS button opens sign-up, recognised here by its default group name.
		assertEquals("Group1", text(next(hub, SignInSMSBlocker.class), R.id.edit_group));
		click(hub, R.id.btn_SMS_backup);
		assertEquals(TabSmsBackup.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		click(hub, R.id.btn_SMS_Scheduler);
		next(hub, ShudulerList.class);
	}

	@Test
	public void appStartAsksForTheCheckerAndBackupServices() {
		assertTrue(app instanceof MyClass);
		// onCreate is called again by hand and must ask for exactly two services, checker then
		// backup; the checker intent also names the app package.
		app.onCreate();
		Intent checker = shadowOf(app).getNextStartedService();
		assertEquals("com.telvevan.total.sms.MySMSCheckerServices", checker.getAction());
		assertEquals(app.getPackageName(), checker.getPackage());
		assertEquals("com.telvevan.total.sms.MySMSBackupServices", shadowOf(app).getNextStartedService().getAction());
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void signUpStoresPinAndGroupAndAddsGroups() {
		SignInSMSBlocker s = Robolectric.buildActivity(SignInSMSBlocker.class).setup().get();
		assertEquals("Group1", text(s, R.id.edit_group));
		signUp(s, "1234", "1234", "Family");
		ConversitionList list = next(s, ConversitionList.class);
		assertEquals("Family", text(list, R.id.txt_group_name));
		assertEquals("1234", list.getIntent().getStringExtra("pwd"));
		// The first sign-up stores "true" as configuration 1; after that, a new sign-up screen
		// forwards straight to login.
		assertEquals("true", rows("select map_value from tblConfiguration where configuration_id = 1"));

		// once set up, the screen hands over to the login, whose link opens a new sign-up
		SignInSMSBlocker again = Robolectric.buildActivity(SignInSMSBlocker.class).setup().get();
		LoginSMSBlocker login = next(again, LoginSMSBlocker.class);
		click(login, R.id.txt_create_new_user);
		SignInSMSBlocker add = next(login, SignInSMSBlocker.class);
		// With one group stored, the offered default name moves on to Group2.
		assertEquals("Group2", text(add, R.id.edit_group));
		signUp(add, "1234", "1234", "Work");
		// Signing up with a PIN that already exists adds no group: the table still holds only
		// Family, and the PIN is passed on as it would be after a login.
		assertEquals("Family", rows("select group_name from tbl_password_master"));
		assertEquals("1234", shadowOf(add).getNextStartedActivity().getStringExtra("pwd"));

		// With NewSignUp set and a new PIN, a second group is stored beside the first.
		add = Robolectric.buildActivity(SignInSMSBlocker.class, new Intent().putExtra("NewSignUp", 1)).setup().get();
		signUp(add, "5678", "5678", "Work");
		assertEquals("Family|Work", rows("select group_name from tbl_password_master"));
		assertEquals("1234|5678", rows("select password from tbl_password_master"));
	}

	@Test
	public void pinRulesRefuseShortMismatchedAndWrongPins() {
		SignInSMSBlocker s = Robolectric.buildActivity(SignInSMSBlocker.class).setup().get();
		// Each rule is checked in turn; a group name of a single space counts as empty.
		signUp(s, "", "", "G");
		assertEquals("Please enter pin", text(s, R.id.txt_error));
		signUp(s, "123", "123", "G");
		assertEquals("Pin too Short(min 4 Char)", text(s, R.id.txt_error));
		signUp(s, "1234", "1235", "G");
		assertEquals("Both pin are not matching, please check retype pin", text(s, R.id.txt_error));
		signUp(s, "1234", "1234", " ");
		assertEquals("Please Enter group name", text(s, R.id.txt_error));
		// None of the refused attempts stored a row or opened a screen.
		assertEquals("", rows("select _id from tbl_password_master"));
		assertNull(shadowOf(s).getNextStartedActivity());

		group("1234", "Family");
		LoginSMSBlocker login = Robolectric.buildActivity(LoginSMSBlocker.class).setup().get();
		type(login, R.id.edit_choose_pin, "123");
		click(login, R.id.btnContinue);
		assertEquals("Pin too Short(min 4 Char)", text(login, R.id.txt_error));
		type(login, R.id.edit_choose_pin, "4321");
		click(login, R.id.btnContinue);
		assertEquals("Invalid pin", text(login, R.id.txt_error));
		assertNull(shadowOf(login).getNextStartedActivity());
		// Spaces around the PIN are trimmed before it is compared.
		type(login, R.id.edit_choose_pin, " 1234 ");
		click(login, R.id.btnContinue);
		assertEquals("1234", next(login, ConversitionList.class).password);

	}

	@Test
	public void conversationListShowsGroupConversationsAndLeadsOn() {
		// Ann, the empty-named and null-named numbers, and Cy are in Family; 5550003333 is in
		// Work, so its message must not appear.
		int family = group("1234", "Family");
		int ann = hide("9876543210", "Ann", family);
		hide("5550001111", "", family);
		hide("5550002222", "Cy", family);
		hide("5550003333", "Dee", group("5678", "Work"));
		hide("5550004444", null, family);
		SmsStore store = new SmsStore(app);
		store.saveSms("no name", "1500", "5550004444", "1", "", 1, true);
		store.saveSms("hi", "1000", "+919876543210", "1", "", 1, true);
		store.saveSms("later", "2000", "5550001111", "1", "", 0, true);
		store.saveSms("other group", "3000", "5550003333", "1", "", 0, true);

		ConversitionList list = open(ConversitionList.class, "1234");
		assertEquals("Family", text(list, R.id.txt_group_name));
		// Rows run newest message first: 5550001111 at 2000, 5550004444 at 1500, Ann at 1000 (her
		// message saved as +919876543210). Unnamed numbers show the number, and Cy has no message
		// so is left out. Only the row saved with 0 in the sixth argument shows the marker.
		assertEquals("5550001111* 5550004444 Ann", listed(list.getListView()));

		// Row 2 is Ann, so the viewer receives her block id and the PIN.
		shadowOf(list.getListView()).performItemClick(2);
		Intent viewer = shadowOf(list).getNextStartedActivity();
		assertEquals(SMSViewer.class.getName(), viewer.getComponent().getClassName());
		assertEquals(ann, viewer.getLongExtra("block_id", 0));
		assertEquals("1234", viewer.getStringExtra("pwd"));

		list = open(ConversitionList.class, "1234");
		click(list, R.id.btn_contacts);
		ContectList contacts = next(list, ContectList.class);
		assertEquals("Family", text(contacts, R.id.txt_group_name));
		// The contacts list includes Cy, who has no messages, and sorts the null name first, then
		// the empty one, then Ann and Cy.
		assertEquals("5550004444 5550001111 Ann Cy", listed(contacts.getListView()));

		list = open(ConversitionList.class, "1234");
		pickOption(list, R.id.help);
		HelpPrivateSMS help = next(list, HelpPrivateSMS.class);
		click(help, R.id.btnGotoApp);
		assertEquals("1234", next(help, ConversitionList.class).password);
	}

	@Test
	public void hidingANumberMovesItsMessagesAndUnhidingMovesThemBack() throws Exception {
		group("1234", "Family");
		addSms("+919876543210", "one", 1000, 1);
		addSms("+15550001111", "plain", 1500, 1);
		addSms("+919876543210", "two", 2000, 2);
		addContact("Ann", "098765 43210");

		ContectList contacts = open(ContectList.class, "1234");
		// Browsing contacts starts the system picker; its result comes back as a phone data URI
		// for the one contact added above.
		contacts.onContextItemSelected(new RoboMenuItem(R.id.Browsecontacts));
		Intent pick = shadowOf(contacts).getNextStartedActivityForResult().intent;
		shadowOf(contacts).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.android.contacts/data/phones/1")));
		AddContects add = next(contacts, AddContects.class);
		assertEquals("Ann", text(add, R.id.edit_name));
		assertEquals("098765 43210", text(add, R.id.edit_number));
		click(add, R.id.btnSaveContects);
		waitFor(add::isFinishing);
		assertEquals("1234", next(add, ContectList.class).password);
		// Saving moves both of Ann's messages into tblsms and strips the space from her number;
		// the unrelated message stays in the system store.
		assertEquals("one|two", rows("select msg from tblsms order by date"));
		assertEquals("09876543210", rows("select number from tbl_block_master"));
		assertEquals("plain", providerRows("body"));

		// the same number again, typed with another prefix
		AddContects again = open(AddContects.class, "1234");
		type(again, R.id.edit_number, "+91 98765-43210");
		click(again, R.id.btnSaveContects);
		assertEquals("Contact all ready present", ShadowToast.getTextOfLatestToast());

		contacts = open(ContectList.class, "1234");
		shadowOf(contacts.getListView()).performItemClick(0);
		contacts.onContextItemSelected(new RoboMenuItem(R.id.delete));
		ContectList shown = contacts;
		// Unhiding shows a progress dialog and finishes later, so the test waits until tblsms is
		// empty and the dialog is gone.
		waitFor(() -> rows("select _id from tblsms").isEmpty() && !shown.progressDialog.isShowing());
		assertEquals("plain|one|two", providerRows("body"));
		// The restored row keeps the address it arrived with, +91 prefix included.
		assertEquals("+919876543210", providerRows("address").split("\\|")[2]);
		assertEquals("", rows("select _id from tbl_block_master"));
		assertEquals(0, contacts.getListView().getAdapter().getCount());
	}

	@Test
	public void numbersNeedTenToThirteenDigits() {
		group("1234", "Family");
		AddContects add = open(AddContects.class, "1234");
		// Nine digits are refused, and so is +9198765432100; a number written with + and dashes is
		// accepted and stored with the dashes removed.
		type(add, R.id.edit_number, "98765 4321");
		click(add, R.id.btnSaveContects);
		assertEquals("Please enter valid number", text(add, R.id.txt_error));
		type(add, R.id.edit_number, "+9198765432100");
		click(add, R.id.btnSaveContects);
		assertEquals("Please enter valid number", text(add, R.id.txt_error));
		assertEquals("", rows("select _id from tbl_block_master"));
		type(add, R.id.edit_number, "+1-555-000-1111");
		click(add, R.id.btnSaveContects);
		assertEquals("+15550001111", rows("select number from tbl_block_master"));
	}

	@Test
	public void viewerShowsConversationInOrderMarksReadAndSendsReply() throws Exception {
		int ann = hide("9876543210", "Ann", group("1234", "Family"));
		SmsStore store = new SmsStore(app);
		// The fourth argument is "2" for the message shown as sent ("You : ") and "1" for received
		// ones; the three number forms differ, yet all belong to Ann.
		store.saveSms("it's second", "2000", "9876543210", "2", "", 1, true);
		store.saveSms("first", "1000", "+919876543210", "1", "", 0, true);
		store.saveSms("it's third", "3000", "+919876543210", "1", "", 0, true);
		// saved again (the receiver and the sweep both take it): kept once, as written
		store.saveSms("it's third", "3000", "+919876543210", "1", "", 0, true);
		// The duplicate save leaves the text unchanged, apostrophe included.
		assertEquals("it's third", rows("select msg from tblsms where date = ?", 3000));

		SMSViewer viewer = Robolectric.buildActivity(SMSViewer.class,
				new Intent().putExtra("block_id", (long) ann).putExtra("pwd", "1234")).setup().get();
		assertEquals("Ann", text(viewer, R.id.txt_name_sms_viewer));
		LinearLayout bubbles = viewer.messageContainer;
		// Bubbles follow date order (1000, 2000, 3000), not save order.
		assertEquals(3, bubbles.getChildCount());
		assertTrue(((TextView) bubbles.getChildAt(0)).getText().toString().startsWith("first\n"));
		assertTrue(((TextView) bubbles.getChildAt(1)).getText().toString().startsWith("You : it's second\n"));
		assertTrue(((TextView) bubbles.getChildAt(2)).getText().toString().startsWith("it's third\n"));
		// Opening the viewer marks every message read.
		assertEquals("0", rows("select count(*) from tblsms where read = 0"));

		type(viewer, R.id.edt_msg, "see you");
		click(viewer, R.id.BtnSend);
		// Sending completes later, hence the wait for the success toast.
		waitFor(() -> "Massage sent successfully".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(4, bubbles.getChildCount());
		// lastSent gives the number and text of the last outgoing SMS; the reply is also stored as
		// sms_type 2 and the field is cleared.
		assertEquals("9876543210:see you", lastSent());
		assertEquals("2", rows("select sms_type from tblsms where msg = 'see you'"));
		assertTrue(((TextView) bubbles.getChildAt(3)).getText().toString().startsWith("You : see you\n"));
		assertEquals("", text(viewer, R.id.edt_msg));

		// a message of another hidden number adds no bubbles here
		hide("5550001111", "Bob", 1);
		store.saveSms("not for Ann", "4000", "5550001111", "1", "", 0, false);
		// nor does one from a short code
		store.saveSms("code 42", "5000", "12345", "1", "", 0, false);
		// Idling lets any update from the two new saves reach the viewer before the bubbles are
		// counted.
		idle();
		assertEquals(4, bubbles.getChildCount());
		// The short-code message is still stored under its own number.
		assertEquals("12345", rows("select from_or_to from tblsms where msg = ?", "code 42"));

		type(viewer, R.id.edt_msg, "");
		click(viewer, R.id.BtnSend);
		assertEquals("Message Can not blank", ShadowToast.getTextOfLatestToast());

		// a sent message is resent as written
		bubbles.getChildAt(1).performClick();
		// Resending bubble 1 sends its original text to Ann's number.
		viewer.onContextItemSelected(new RoboMenuItem(R.id.resend));
		assertEquals("9876543210:it's second", lastSent());
	}

	@Test
	public void groupCanBeRenamedAndItsPinChanged() {
		group("1234", "Family");
		ChangeGropupName rename = open(ChangeGropupName.class, "1234");
		assertEquals("Family", text(rename, R.id.edit_group));
		type(rename, R.id.edit_group, "Friends");
		click(rename, R.id.btnContinue);
		assertEquals("Friends", text(next(rename, ContectList.class), R.id.txt_group_name));

		ChangePassword change = open(ChangePassword.class, "1234");
		type(change, R.id.edit_old_passord, "4321");
		type(change, R.id.edit_choose_pin, "5555");
		type(change, R.id.edit_re_enter_pin, "5555");
		click(change, R.id.btnContinue);
		// A wrong old PIN leaves the stored PIN unchanged.
		assertEquals("Incorrect old pin", text(change, R.id.txt_error));
		assertEquals("1234", rows("select password from tbl_password_master"));
		type(change, R.id.edit_old_passord, "1234");
		type(change, R.id.edit_choose_pin, " 4321 ");
		type(change, R.id.edit_re_enter_pin, "4321");
		click(change, R.id.btnContinue);
		assertEquals("Friends", text(next(change, ConversitionList.class), R.id.txt_group_name));
		assertEquals("4321", rows("select password from tbl_password_master"));
		// The old PIN no longer passes checkPassword after the change.
		assertFalse(new SmsStore(app).checkPassword("1234"));
	}

	/**
	 * A field rather than a local, because the anonymous receiver must change it.
	 */
	int inbox;

	/** Delivers an SMS as the system does; returns whether it reached the inbox after the app. */
	boolean receive(String from, String body) {
		inbox = 0;
		BroadcastReceiver inboxApp = new BroadcastReceiver() {
			public void onReceive(Context c, Intent i) {
				inbox++;
			}
		};
		// In ordered delivery, a receiver that aborts the broadcast keeps it from later ones; at
		// priority 0 this one counts a message only when nothing earlier stopped it.
		IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
		filter.setPriority(0);
		app.registerReceiver(inboxApp, filter);
		// The PDU from pdu() goes in the pdus extra that SMS_RECEIVED broadcasts carry.
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu(from, body) });
		app.sendOrderedBroadcast(sms, null);
		// Idling delivers the broadcast before the count is read.
		idle();
		// Unregistering keeps this counter from seeing the next call's broadcast.
		app.unregisterReceiver(inboxApp);
		return inbox == 1;
	}

	@Test
	public void incomingSmsFromHiddenNumberIsKeptFromInboxAndStoredInGroup() {
		int ann = hide("9876543210", "Ann", group("1234", "Family"));
		// A message from Ann written with +91 is held back from the inbox and instead starts the
		// receiver service, which is then run by hand.
		assertFalse(receive("+919876543210", "meet at 5"));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("com.telvevan.total.sms.MySMSRecivierServices", start.getAction());
		Robolectric.buildService(MySMSRecivierServices.class, start).create().startCommand(0, 1);
		idle();
		assertEquals("meet at 5", rows("select msg from tblsms where block_id = ?", ann));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification 101 names the group, and tapping it opens the PIN sign-in screen.
		android.app.Notification n = shadowOf(nm).getNotification(101);
		assertEquals("[Family]- New SMS Received", shadowOf(n).getContentText());
		assertEquals(SignInSMSBlocker.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
		// the number and text go to the app's own receivers only
		assertEquals("[com.telvevan.total]", shadowOf(app).getBroadcastIntents().stream()
				.filter(i -> "com.telvevan.total.sms.SMS_BRODCAST".equals(i.getAction()))
				.map(Intent::getPackage).distinct().collect(Collectors.toList()).toString());

		// A number that is not hidden reaches the inbox and starts no service.
		assertTrue(receive("+15550001111", "hello"));
		assertNull(shadowOf(app).getNextStartedService());

		// anti-theft and activation commands also reach their own receivers
		assertTrue(receive("+919876543210", "NXLOCK 1234"));
		// +919876543211 differs from Ann's number in the last digit, so it is not hidden.
		assertTrue(receive("+919876543211", "not hidden"));
	}

	@Test
	public void backgroundSweepMovesHiddenNumbersMessagesOutOfSystemStore() throws Exception {
		int ann = hide("9876543210", "Ann", group("1234", "Family"));
		addSms("+919876543210", "arrived", 1000, 1);
		addSms("+15550001111", "stays", 2000, 1);
		addSms("09876543210", "sent too", 3000, 2);
		addSms("+919876543210", "OK", 4000, 1);
		addSms("+919876543210", "OK", 3604000, 1);
		addSms("12345", "code 42", 5000, 1);
		// SmsCheckerTask is run once directly rather than waiting for the service's timer.
		MySMSCheckerServices service = Robolectric.buildService(MySMSCheckerServices.class).create().get();
		new SmsCheckerTask(service).run();
		// Messages in either direction and in any prefix form (+91 or a leading 0) move to Ann's
		// conversation; the two identical "OK" messages, 3604000 - 4000 = 3600000 ms apart, are
		// both kept.
		assertEquals("arrived|sent too|OK|OK", rows("select msg from tblsms where block_id = ? order by date", ann));
		// The unrelated number and the five-digit short code stay in the system store.
		assertEquals("stays|code 42", providerRows("body"));
		service.onDestroy();
		assertTrue(timerCancelled(service));
	}
}
