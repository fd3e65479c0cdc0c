/*
 * Drives the app's call and SMS blocking end to end under Robolectric. Each test stores blocking
 * settings and black-list entries, fakes a ringing call or an incoming SMS broadcast, and idles
 * the main looper so the receivers run. It then runs by hand every CCallParserSrv start the
 * receivers asked for. What was blocked is read back from the CALLReport and SMSReport tables, the
 * notification manager and the blocked-items screens, while prefs, the black list and contacts
 * come from BlockerScreensTest and FakeContacts.
 */
package com.telvevan.total;

import static com.telvevan.total.BlockerScreensTest.addToBlackList;
import static com.telvevan.total.BlockerScreensTest.prefs;
import static com.telvevan.total.BlockerScreensTest.text;
import static com.telvevan.total.SmsPdu.pdu;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.telvevan.scan.DeviceDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BlockingTest {
	/**
	 * Application returned by BlockerScreensTest.start(); every helper sends its broadcasts
	 * through it and reads the requested service starts from its shadow.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = BlockerScreensTest.start();
		// Puts the shadow telephony state into ringing before any test runs, matching the
		// EXTRA_STATE_RINGING that call() broadcasts.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setCallState(TelephonyManager.CALL_STATE_RINGING);
	}

	/**
	 * Turns each named setting on by storing 1; commit() writes synchronously, so receivers run
	 * later in the same test read the new value.
	 */
	private static void settings(String... keys) {
		for (String key : keys)
			prefs().edit().putInt(key, 1).commit();
	}

	/**
	 * Intent whose only extra is the BlackListType the entry is filed under; the tests pass 1 or
	 * 2.
	 */
	private static Intent type(int blackListType) {
		return new Intent().putExtra("BlackListType", blackListType);
	}

	/** Rings the phone from this number; returns the "notify" text and the number recorded. */
	private List<String> call(String number) {
		// Fakes the system's phone-state broadcast for an incoming call, with the number in the
		// incoming_number extra.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra("incoming_number", number));
		// Idling delivers the broadcast to the registered receivers before the requested service
		// starts are collected.
		shadowOf(Looper.getMainLooper()).idle();
		return runParser();
	}

	/** Texts this body from this number; returns the "notify" text, if any. */
	private List<String> sms(String from, String body) {
		// Ordered broadcast shaped like the system's SMS_RECEIVED, carrying one PDU built from the
		// sender and body; the null argument means no receiver permission is required.
		app.sendOrderedBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
				.putExtra("pdus", new Object[] { pdu(from, body) }), null);
		shadowOf(Looper.getMainLooper()).idle();
		return runParser();
	}

	/** Runs each CCallParserSrv start that was asked for, as the system would. */
	private List<String> runParser() {
		// One key=value entry per service start, in the order the starts were requested.
		List<String> extras = new ArrayList<>();
		Intent intent;
		// Robolectric only records startService calls, so each recorded intent is popped here and
		// the service is created and started by hand.
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			// Only the first extra of each intent is reported, e.g. notify=BlackListed user Call
			// Blocked Successfully. or callfrom=9876543210; every start must therefore carry at
			// least one extra.
			extras.add(intent.getExtras().keySet().iterator().next() + "=" + intent.getExtras().getString(
					intent.getExtras().keySet().iterator().next()));
			// Flags 0 and startId 1, as for a first plain start.
			Robolectric.buildService(CCallParserSrv.class, intent).create().startCommand(0, 1);
		}
		return extras;
	}

	/**
	 * Reads every row of a report table through the app's DatabaseHelper as name|number, plus
	 * |message for SMSReport. A number with no matching contact gives an empty name, e.g.
	 * |9876543210.
	 */
	private List<String> report(String table) throws Exception {
		DatabaseHelper db = new DatabaseHelper(app);
		db.copyDatabaseFromAssets();
		db.openDatabase();
		Cursor c = db.queryTable(table);
		List<String> rows = new ArrayList<>();
		while (c.moveToNext())
			rows.add(c.getString(c.getColumnIndex("name")) + "|" + c.getString(c.getColumnIndex("number"))
					+ (table.equals("SMSReport") ? "|" + c.getString(c.getColumnIndex("message")) : ""));
		db.close();
		return rows;
	}

	@Test
	public void callFromAListedNumberIsEndedRecordedAndNotified() throws Exception {
		settings("CALLPro", "CALLNotify");
		addToBlackList(type(2), "9876543210", false, true, false);
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

		// An unlisted number starts no service at all.
		assertEquals("[]", call("5550000").toString());
		// With notification on, a block starts two services. The number is matched and stored as
		// digits only: +91 98765-43210 matches the listed 9876543210 and is recorded without the
		// prefix or punctuation.
		assertEquals("[notify=BlackListed user Call Blocked Successfully., callfrom=9876543210]",
				call("+91 98765-43210").toString());
		assertEquals("[|9876543210]", report("CALLReport").toString());
		// Ending the call must leave the ringer mode as it found it.
		assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
		// A blocked call leaves the tag setting at 0; the SMS test expects 1.
		assertEquals(0, prefs().getInt("tag", -1));
		// Notification id 6 carries the same text as the notify extra and opens CTabBlocked.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getNotification(6);
		assertEquals("BlackListed user Call Blocked Successfully.", n.tickerText.toString());
		assertEquals(CTabBlocked.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		// The blocked-calls screen shows the recorded number in its first row.
		ListView list = Robolectric.buildActivity(CBlockedCalls.class).setup().get().getListView();
		assertEquals("9876543210", text(list.getChildAt(0), R.id.listitem_text));
		// protection off: nothing is blocked
		prefs().edit().putInt("CALLPro", 0).commit();
		assertEquals("[]", call("9876543210").toString());
	}

	@Test
	public void smsFromAListedNumberIsRecordedAndNotified() throws Exception {
		settings("SMSPro", "SMSNotify");
		addToBlackList(type(1), "9876543210", true, false, false);
		// Bob gives the recorded SMS row a name, which the screen shows as Bob (9876543210).
		FakeContacts.add(1, "Bob", "9876543210");

		assertEquals("[]", sms("+15550000", "hello").toString());
		// A blocked SMS requests only the notify start, with no callfrom.
		assertEquals("[notify=BlackListed user SMS Blocked Successfully.]", sms("+919876543210", "Hi there").toString());
		assertEquals("[Bob|9876543210|Hi there]", report("SMSReport").toString());
		assertEquals(1, prefs().getInt("tag", -1));

		ListView list = Robolectric.buildActivity(CBlockedSms.class).setup().get().getListView();
		assertEquals("Bob (9876543210)", text(list.getChildAt(0), R.id.listitem_text));
		// The subitem holds the time, then CRLF and the body. parse throws ParseException unless
		// the text starts with a time in the MM/d/yyyy hh:mm aaa form.
		String time = text(list.getChildAt(0), R.id.listsubitem_text);
		assertEquals("\r\nHi there", time.substring(time.indexOf('\r')));
		new SimpleDateFormat("MM/d/yyyy hh:mm aaa").parse(time);
	}

	@Test
	public void listedNumbersAndPatternsBlockOnlyTheirKind() throws Exception {
		// Neither notify setting is on, so a blocked call starts exactly one service and an
		// unblocked one starts none.
		settings("CALLPro", "SMSPro");
		addToBlackList(type(1), "5551111", true, false, false);
		addToBlackList(type(2), "5552222", false, true, false);
		// As the reports below show, 5551111 and the 140 entry block only SMS, 5552222 blocks only
		// calls, and 5553333 blocks both. The 140 entry also catches 1401234, which merely starts
		// with it, while 1500 gets through.
		addToBlackList(type(1), "140", true, false, true);
		addToBlackList(type(2), "5553333", true, true, false);

		// The sum is 1 because the call-only entry blocks and the SMS-only entry does not.
		assertEquals(1, call("5552222").size() + call("5551111").size());
		assertEquals(0, call("1401234").size());
		assertEquals(1, call("5553333").size());
		sms("5551111", "a");
		sms("5552222", "b");
		sms("1401234", "c");
		sms("5553333", "d");
		sms("1500", "e");
		assertEquals("[|5551111|a, |1401234|c, |5553333|d]", report("SMSReport").toString());
		assertEquals("[|5552222, |5553333]", report("CALLReport").toString());
	}

	@Test
	public void antiTheftCommandsAndActivationRepliesAreNotBlocked() throws Exception {
		// SMSBlkFNCon blocks every sender that is not a contact, so only the recognised commands
		// below are spared from the report.
		settings("SMSPro", "SMSBlkFNCon");
		DeviceDatabase.saveAntiTheftPassword("4711", app);
		CLockedUIPre.current = null;
		// nxlock followed by the saved password opens the lock screen instead of being recorded.
		sms("5551230008", "nxlock 4711");
		assertEquals(CLockedUIPre.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// An activation reply opens CRegisterPost and is not recorded either.
		sms("5551230008", "nxmobsecactivation #nxactkey:ABCDEFGHIJKLMNOPQRSTUVWX");
		assertEquals(CRegisterPost.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		sms("5551230008", "hello");
		// Only the ordinary message reaches the report.
		assertEquals("[|5551230008|hello]", report("SMSReport").toString());
	}

	@Test
	public void contactsAndNonContactsSettingsBlockTheirSide() throws Exception {
		FakeContacts.add(1, "Bob", "9876543210");
		// +919876543210 is matched to Bob's 9876543210, so with contacts blocked the call is
		// notified and filed under Bob's name.
		settings("CALLPro", "CALLBlkFCon", "CALLNotify", "SMSPro", "SMSBlkFCon");
		assertEquals("[notify=Contacts user Call Blocked Successfully., callfrom=9876543210]",
				call("+919876543210").toString());
		assertEquals(0, call("5550000").size());
		// An empty number is no contact, so it gets through while only contacts are blocked.
		assertEquals(0, call("").size());
		sms("+919876543210", "x");
		sms("5550000", "y");
		sms("", "u");

		// Swaps both sides to block non-contacts instead of contacts, with call notification still
		// on.
		prefs().edit().putInt("CALLBlkFCon", 0).putInt("CALLBlkFNCon", 1).putInt("SMSBlkFCon", 0)
				.putInt("SMSBlkFNCon", 1).commit();
		assertEquals(0, call("+919876543210").size());
		assertEquals("[notify=NotContacts user Call Blocked Successfully., callfrom=5550000]", call("5550000").toString());
		// An empty number is now blocked and reported as callfrom= with an empty value.
		assertEquals("[notify=NotContacts user Call Blocked Successfully., callfrom=]", call("").toString());
		sms("+919876543210", "z");
		sms("5550001", "w");
		sms("", "v");
		// Each sender is recorded only if the setting in force when it texted blocked it: x under
		// contacts, then w and v under non-contacts. An empty number's call row is just |.
		assertEquals("[Bob|9876543210|x, |5550001|w, ||v]", report("SMSReport").toString());
		assertEquals("[Bob|9876543210, |5550000, |]", report("CALLReport").toString());
	}
}
