/*
 * Drives the SMS scheduling screens and the alarm receiver under Robolectric, then checks what
 * lands in tblSmsShuduler, which alarms the shadow AlarmManager holds, and what gets sent. Helpers
 * fill and save the schedule form, read a row's time or id by its type code, and arm rows directly
 * as the screens would. They fire an alarm through the request code, which carries the row id.
 * Type 100 is a one-time send, 104 repeats daily and 103 weekly, while 101 (monthly) and 102
 * (yearly) rows are replaced by a new row and alarm each time they fire.
 */
package com.telvevan.total.sms;

import static com.telvevan.total.InstalledApps.waitFor;
import static java.util.Calendar.HOUR_OF_DAY;
import static java.util.Calendar.MINUTE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TimePicker;

import com.telvevan.total.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SchedulerTest extends SmsTestBase {
	/**
	 * One day in milliseconds, 24 × 60 × 60 × 1000; the daily interval and the weekly 7 * DAY
	 * interval are compared against it.
	 */
	static final long DAY = 86400000L;

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	/**
	 * Matches the PendingIntent request code against the schedule row id, so a null result means
	 * no alarm is armed for that row; tests use this to prove an alarm was cancelled.
	 */
	ScheduledAlarm alarm(int id) {
		for (ScheduledAlarm a : alarms().getScheduledAlarms())
			if (shadowOf(a.operation).getRequestCode() == id)
				return a;
		return null;
	}

	/** Fills a schedule form: receivers, message, repeat type (spinner position), then its pickers. */
	static void fill(Activity form, String to, String msg, int repeat, Calendar at) {
		type(form, R.id.editto, to);
		type(form, R.id.edt_msg, msg);
		((Spinner) form.findViewById(R.id.spinner1)).setSelection(repeat);
		ViewGroup table = form.findViewById(R.id.table_layout);
		// Each table row holds its picker in the second column, and only date, time and weekday
		// pickers are set; the weekday spinner is zero-based while DAY_OF_WEEK starts at 1 for
		// Sunday, hence the minus one.
		for (int r = 0; r < table.getChildCount(); r++) {
			View picker = ((ViewGroup) table.getChildAt(r)).getChildAt(1);
			if (picker instanceof DatePicker)
				((DatePicker) picker).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DATE));
			if (picker instanceof TimePicker) {
				((TimePicker) picker).setCurrentHour(at.get(HOUR_OF_DAY));
				((TimePicker) picker).setCurrentMinute(at.get(MINUTE));
			}
			if (picker instanceof Spinner)
				((Spinner) picker).setSelection(at.get(Calendar.DAY_OF_WEEK) - 1);
		}
	}

	/** Fills, saves, and gives the message of the dialog that refused it. */
	static String refused(Activity form, String to, String msg, int repeat, Calendar at) {
		fill(form, to, msg, repeat, at);
		click(form, R.id.BtnSaveShedule);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Seconds are zeroed to match what the minute-level pickers can express, but milliseconds are
	 * kept, so callers compare stored times in whole seconds or minutes.
	 */
	static Calendar later(int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		c.set(Calendar.SECOND, 0);
		return c;
	}

	long time(int type) {
		// Expects exactly one row of that type: rows() joins several rows with '|', as the status
		// query further down shows, and that or an empty result makes the parse throw.
		return Long.parseLong(rows("select time from tblSmsShuduler where type_of_shuduler = ?", type));
	}

	int id(int type) {
		return Integer.parseInt(rows("select _id from tblSmsShuduler where type_of_shuduler = ?", type));
	}

	String schedules() {
		return rows("select numbers || '|' || msg || '|' || status from tblSmsShuduler");
	}

	int resultBroadcasts(boolean sent) {
		int n = 0;
		// Counts over a copy taken at the call, and the default of !sent makes an intent without
		// the isSmsSended extra never count as either result.
		for (Intent i : new ArrayList<Intent>(shadowOf(app).getBroadcastIntents()))
			if ("com.telvevan.total.sms.SMS_SHUDULEAR_BRODCAST".equals(i.getAction()) && i.getBooleanExtra("isSmsSended", !sent) == sent)
				n++;
		return n;
	}

	/** A schedule as the screens store and arm it; returns its id. */
	int schedule(String numbers, long at, int type) {
		// The time is stored as a decimal string, and only one-time (100) rows get "true" in the
		// last argument.
		Integer id = new SmsStore(app).insertScheduledSms("m", numbers, "" + at, "s", type, type == 100 ? "true" : "false");
		if (type == 100)
			AlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(app, at, numbers, "m", id);
		else if (type == 103)
			AlarmManagerBroadcastReceiver.scheduleFixedRepeatingAlarm(app, type, 7 * DAY, at, numbers, "m", id);
		else
			AlarmManagerBroadcastReceiver.scheduleRepeatingAlarm(app, type, at, numbers, "m", id);
		return id;
	}

	/** Whether the row of that type was replaced by one with its own alarm. */
	boolean rearmed(int type, int old) {
		String id = rows("select _id from tblSmsShuduler where type_of_shuduler = ?", type);
		// While a monthly or yearly row is being replaced, the query can return nothing or several
		// joined ids, so the regex guards the parse; a new id with its own armed alarm means the
		// rearm has finished.
		return id.matches("\\d+") && !id.equals("" + old) && alarm(Integer.parseInt(id)) != null;
	}

	void fire(int id) {
		alarms().fireAlarm(alarm(id));
		// Runs the main-looper work the receiver queued when the alarm fired.
		idle();
	}

	Notification sentNotice() {
		return shadowOf((android.app.NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(102);
	}

	static ArrayList picked(String name) {
		// Stands in for the contact picker's result list; only the name is set, and that name is
		// what ends up in the receiver field.
		PickedContact r = new PickedContact();
		r.name = name;
		ArrayList list = new ArrayList();
		list.add(r);
		return list;
	}

	static String row(ShudulerList list, int i) {
		// Renders row i through the adapter itself, without layout, and joins message, number,
		// status and date, each followed by '|'.
		View row = list.getListView().getAdapter().getView(i, null, list.getListView());
		String s = "";
		for (int id : new int[] { R.id.txt_msg, R.id.txt_number, R.id.txt_sataus, R.id.txt_date })
			s += ((android.widget.TextView) row.findViewById(id)).getText() + "|";
		return s;
	}

	@Test
	public void listShowsSchedulesAndOffersHelp() {
		addContact("Ann", "5550001111");
		Calendar at = later(HOUR_OF_DAY, 1);
		new SmsStore(app).insertScheduledSms("Happy birthday to you, dear friend", "5550001111;5550002222;",
				"" + at.getTimeInMillis(), "Ready to send", 100, "true");
		new SmsStore(app).insertScheduledSms("Take pills", "5550002222;", "" + at.getTimeInMillis(), "Daily", 104, "false");
		ShudulerList list = Robolectric.buildActivity(ShudulerList.class).setup().get();
		// Calendar.HOUR is 0 at twelve o'clock, while the list shows 12; minutes are not
		// zero-padded, so 12:05 AM reads "12-5 AM".
		int hour = at.get(Calendar.HOUR) == 0 ? 12 : at.get(Calendar.HOUR);
		// One-time rows show the message cut to 16 characters plus "...", a known number replaced
		// by its contact name, and the time of day.
		assertEquals("Happy birthday t...|Ann;5550002222;|Ready to send|" + hour + "-" + at.get(MINUTE)
				+ (at.get(Calendar.AM_PM) == 0 ? " AM|" : " PM|"), row(list, 0));
		// Daily rows show day-month instead, with the month one-based.
		assertEquals("Take pills|5550002222;|Daily|" + at.get(Calendar.DATE) + "-" + (at.get(Calendar.MONTH) + 1) + "|", row(list, 1));

		pickOption(list, R.id.help);
		HelpSMSShudule help = next(list, HelpSMSShudule.class);
		// The help screen's button closes it.
		click(help, R.id.btnGotoApp);
		assertTrue(help.isFinishing());
	}

	@Test
	public void schedulesAreStoredArmedAndSent() throws Exception {
		addContact("Ann", "555-000-1111");
		ShudulerList list = Robolectric.buildActivity(ShudulerList.class).setup().get();
		click(list, R.id.btnAddShuduler);
		SetShedule form = next(list, SetShedule.class);
		Calendar at = later(MINUTE, 10);
		// Spinner position 0 saves a one-time schedule; the receiver text mixes a contact name
		// with a number, and the stored numbers come back dash-free and ';'-terminated.
		fill(form, "Ann, 5550002222, ", "Call me", 0, at);
		click(form, R.id.BtnSaveShedule);
		assertEquals("Massage scheduled Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("5550001111;5550002222;|Call me|Ready to send", schedules());
		// Compared in seconds because the pickers hold only hour and minute while later() keeps
		// milliseconds; the alarm must trigger at exactly the stored time.
		assertEquals(at.getTimeInMillis() / 1000, time(100) / 1000);
		assertEquals(time(100), alarm(id(100)).triggerAtTime);
		next(form, ShudulerList.class);

		// daily at a minute already past today: from tomorrow
		form = Robolectric.buildActivity(SetShedule.class).setup().get();
		Calendar daily = later(MINUTE, -10);
		fill(form, "5550003333,5550004444", "Good morning", 1, daily);
		click(form, R.id.BtnSaveShedule);
		// The expected first daily run is today at the picked hour and minute, moved to tomorrow
		// if that is not after now; with now at 09:00 and 08:50 picked, it is tomorrow at 08:50.
		// The comparison is made in minutes because this value keeps the current seconds.
		Calendar first = Calendar.getInstance();
		first.set(HOUR_OF_DAY, daily.get(HOUR_OF_DAY));
		first.set(MINUTE, daily.get(MINUTE));
		if (first.getTimeInMillis() <= System.currentTimeMillis())
			first.add(Calendar.DATE, 1);
		assertEquals(first.getTimeInMillis() / 60000, time(104) / 60000);
		assertEquals(DAY, alarm(id(104)).interval);

		// weekly on today's weekday, an hour on: that day and minute
		form = Robolectric.buildActivity(SetShedule.class).setup().get();
		// Spinner position 2 is weekly; with today's weekday and a time one hour ahead, the stored
		// time is that very moment and not a week later.
		Calendar weekly = later(HOUR_OF_DAY, 1);
		fill(form, "5550001111", "Weekly call", 2, weekly);
		click(form, R.id.BtnSaveShedule);
		assertEquals(weekly.getTimeInMillis() / 1000, time(103) / 1000);
		assertEquals(7 * DAY, alarm(id(103)).interval);

		fire(id(100));
		// Two receivers give two success broadcasts, and lastSent holds the later one; the
		// one-time row's status changes while the row stays.
		waitFor(() -> resultBroadcasts(true) == 2);
		assertEquals("5550002222:Call me", lastSent());
		assertEquals("Send successfully", rows("select status from tblSmsShuduler where type_of_shuduler = 100"));
		assertEquals("Scheduled message send successfully", shadowOf(sentNotice()).getContentText());
		// Tapping the sent notification opens the schedule list.
		assertEquals(ShudulerList.class.getName(), shadowOf(sentNotice().contentIntent).getSavedIntent().getComponent().getClassName());

		// A daily row keeps its id and alarm on firing, and only its stored time moves on by
		// exactly one DAY, which is what the wait and the last check rely on.
		long next = time(104);
		fire(id(104));
		waitFor(() -> time(104) != next);
		assertEquals("5550004444:Good morning", lastSent());
		assertEquals(next + DAY, time(104));
	}

	@Test
	public void emptyOrUnknownReceiversAndEmptyMessagesAreRefused() {
		SetShedule form = Robolectric.buildActivity(SetShedule.class).setup().get();
		Calendar at = later(HOUR_OF_DAY, 1);
		String invalid = "At least one valid receiver required and message field can't blank";
		// The form is refilled and saved on each check: an empty receiver, a non-contact name, a
		// blank message, a too-short number and a past time are each refused with their own
		// message.
		assertEquals("At least one receiver required", refused(form, "", "Hi", 0, at));
		assertEquals("Incorrect receiver", refused(form, "Bob", "Hi", 0, at));
		assertEquals(invalid, refused(form, "5550001111", " ", 1, at));
		assertEquals(invalid, refused(form, "555", "Hi", 0, at));
		assertEquals("You must specify future time.", refused(form, "5550001111", "Hi", 0, later(MINUTE, -2)));
		// No refused save left a row or an alarm.
		assertEquals("", schedules());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void receiversComeFromSuggestionsAndThePicker() throws Exception {
		addContact("Ann", "5550001111");
		addContact("Bob", "5550002222");
		SetShedule form = Robolectric.buildActivity(SetShedule.class).setup().get();
		CustomMultiAutoCompleteTextView to = form.receiverField;
		// Suggestions filter case-insensitively on the text before the cursor, so "bo" leaves one
		// contact; committing it replaces the fragment with the name and a comma.
		to.setText("bo");
		to.setSelection(2);
		to.refreshAutoCompleteResults();
		waitFor(() -> to.getAdapter().getCount() == 1);
		to.showDropDown();
		idle();
		to.onCommitCompletion(new CompletionInfo(0, 0, null));
		assertEquals("Bob,", to.getText().toString());

		click(form, R.id.btnPickContects);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(ContectPickerList.class.getName(), pick.getComponent().getClassName());
		// The picker result arrives as the "itemContect" extra, and its name is appended after
		// what was already typed.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("itemContect", picked("Ann")));
		idle();
		assertEquals("Bob,Ann,", to.getText().toString());
		// a cleared search offers every contact again
		to.setText("");
		waitFor(() -> to.getAdapter().getCount() == 2);
	}

	/** Opens a conversation with one received message and picks an entry of the message's menu. */
	Intent fromViewer(int item) {
		// Hides the number in a group, saves one received message for it and opens the viewer with
		// that hidden entry's id and the group password; the returned intent is the one the chosen
		// menu item started, so it can feed the next screen.
		int ann = hide("9876543210", "Ann", group("1234", "Family"));
		new SmsStore(app).saveSms("See you at 6", "1000", "9876543210", "1", "", 1, true);
		SMSViewer viewer = Robolectric.buildActivity(SMSViewer.class,
				new Intent().putExtra("block_id", (long) ann).putExtra("pwd", "1234")).setup().get();
		// Clicking the first message marks it as the target of the context menu chosen next.
		viewer.messageContainer.getChildAt(0).performClick();
		viewer.onContextItemSelected(new RoboMenuItem(item));
		return shadowOf(viewer).getNextStartedActivityForResult().intent;
	}

	@Test
	public void privateMessageIsScheduledFromTheConversation() {
		SetSheduleSMS form = Robolectric.buildActivity(SetSheduleSMS.class, fromViewer(R.id.mi_set_schedule_sms)).setup().get();
		// The message text is carried over from the conversation.
		assertEquals("See you at 6", text(form, R.id.edt_msg));
		fill(form, "5550001111, ", "See you at 6", 0, later(HOUR_OF_DAY, 2));
		click(form, R.id.BtnSaveShedule);
		assertEquals("5550001111;|See you at 6|Ready to send", schedules());
		assertEquals(time(100), alarm(id(100)).triggerAtTime);
		// This form reports RESULT_OK and finishes rather than going back to a list.
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
	}

	@Test
	public void editReplacesTheScheduleAndDeleteRemovesIt() throws Exception {
		addContact("Ann", "5550001111");
		int old = new SmsStore(app).insertScheduledSms("Lunch?", "5550001111;5550002222;",
				"" + later(HOUR_OF_DAY, 3).getTimeInMillis(), "Ready to send", 100, "true");
		ShudulerList list = Robolectric.buildActivity(ShudulerList.class).setup().get();
		// Clicking row 0 selects the schedule that the edit and delete menu items act on.
		shadowOf(list.getListView()).performItemClick(0);
		list.onContextItemSelected(new RoboMenuItem(R.id.edit));
		EditShedule edit = next(list, EditShedule.class);
		// Known numbers are shown back as contact names; the message field fills later, hence the
		// wait.
		assertEquals("Ann,5550002222,", text(edit, R.id.editto));
		waitFor(() -> text(edit, R.id.edt_msg).length() > 0);
		assertEquals("Lunch?", text(edit, R.id.edt_msg));

		// Arms an alarm under the old id so the check below can prove that editing cancels it.
		AlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(app, time(100), "5550001111;", "Lunch?", old);
		// Spinner position 3 turns the one-time schedule into a monthly (101) one.
		fill(edit, "Ann, ", "Lunch at 1?", 3, later(MINUTE, 30));
		click(edit, R.id.BtnSaveShedule);
		assertEquals("Schedule edited Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("5550001111;|Lunch at 1?|Monthly", schedules());
		// The old alarm is gone and the rewritten row has its own alarm at its stored time.
		assertNull(alarm(old));
		assertEquals(time(101), alarm(id(101)).triggerAtTime);

		list = next(edit, ShudulerList.class);
		shadowOf(list.getListView()).performItemClick(0);
		// Delete removes the row, cancels its alarm and empties the list.
		list.onContextItemSelected(new RoboMenuItem(R.id.delete));
		assertEquals("", schedules());
		assertTrue(alarms().getScheduledAlarms().isEmpty());
		assertEquals(0, list.getListView().getAdapter().getCount());
	}

	@Test
	public void editOpensTheTappedSchedule() {
		SmsStore store = new SmsStore(app);
		long at = later(HOUR_OF_DAY, 3).getTimeInMillis();
		store.insertScheduledSms("Lunch on Friday?", "5550101111;5550104444;", "" + at, "Ready to send", 100, "true");
		int water = store.insertScheduledSms("Water the plants", "5550102222;", "" + at, "Daily", 104, "false");
		ShudulerList list = Robolectric.buildActivity(ShudulerList.class).setup().get();
		ListView view = list.getListView();
		// Measuring and laying out makes the ListView create child views, so row 1 exists to be
		// clicked with its own position and row id.
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		// the second row: opening the menu reads the top one
		view.performItemClick(view.getChildAt(1), 1, water);
		list.onContextItemSelected(new RoboMenuItem(R.id.edit));
		Intent edit = shadowOf(list).getNextStartedActivity();
		assertEquals("Water the plants", edit.getStringExtra("msg"));
		// The edit screen receives the clicked row's text and id, not the first row's.
		assertEquals(water, edit.getIntExtra("_id", 0));
	}

	@Test
	public void editingOnlyTheTextKeepsTheStoredTime() throws Exception {
		long at = later(HOUR_OF_DAY, 3).getTimeInMillis();
		new SmsStore(app).insertScheduledSms("Lunch?", "5550002222;", "" + at, "Ready to send", 100, "true");
		ShudulerList list = Robolectric.buildActivity(ShudulerList.class).setup().get();
		shadowOf(list.getListView()).performItemClick(0);
		list.onContextItemSelected(new RoboMenuItem(R.id.edit));
		EditShedule edit = next(list, EditShedule.class);
		waitFor(() -> text(edit, R.id.edt_msg).length() > 0);
		// Only the message changes; the pickers are left as the edit screen filled them.
		type(edit, R.id.edt_msg, "Lunch at 1?");
		click(edit, R.id.BtnSaveShedule);
		assertEquals("Schedule edited Successfully", ShadowToast.getTextOfLatestToast());
		// The stored time survives the edit to the minute.
		assertEquals(at / 60000, time(100) / 60000);
	}

	@Test
	public void eachRepeatTypeMovesOnToItsNextTime() throws Exception {
		Calendar at = later(MINUTE, 5);
		long t = at.getTimeInMillis();
		// A weekly row is updated in place, moving on by exactly seven days.
		fire(schedule("5550001111;", t, 103));
		waitFor(() -> time(103) != t);
		assertEquals(t + 7 * DAY, time(103));
		int monthly = schedule("5550001111;", t, 101);
		fire(monthly);
		// Monthly and yearly rows are replaced, so the wait follows the new id; the times come out
		// one month and one year after the original.
		waitFor(() -> rearmed(101, monthly));
		int yearly = schedule("5550001111;", t, 102);
		fire(yearly);
		waitFor(() -> rearmed(102, yearly));
		at.add(Calendar.MONTH, 1);
		assertEquals(at.getTimeInMillis(), time(101));
		at.add(Calendar.MONTH, -1);
		at.add(Calendar.YEAR, 1);
		assertEquals(at.getTimeInMillis(), time(102));
		assertNull(alarm(monthly));
		assertEquals(time(101), alarm(id(101)).triggerAtTime);
		assertEquals(time(102), alarm(id(102)).triggerAtTime);
		// The new rows carry their repeat name as status.
		assertEquals("Monthly|Yearly", rows("select status from tblSmsShuduler where type_of_shuduler < 103 order by status"));
	}

	/** The time a schedule of the type, armed at the given time, holds after firing that often. */
	long afterFiring(int type, Calendar at, int times) throws Exception {
		int id = schedule("5550001111;", at.getTimeInMillis(), type);
		// Each pass fires the current row's alarm, waits for its replacement and then follows the
		// new id, so every later firing starts from the time that was just computed.
		for (int i = 0; i < times; i++) {
			int old = id;
			fire(old);
			waitFor(() -> rearmed(type, old));
			id = id(type);
		}
		return time(type);
	}

	@Test
	public void monthlyAndYearlySchedulesComeBackToTheirDayAfterAShorterMonth() throws Exception {
		Calendar at = Calendar.getInstance();
		// A schedule on the 31st that passes through a 28- or 29-day month must land on the 31st
		// again two firings later, not stay on the shorter month's last day. Likewise a yearly one
		// on the 29th of February must come back to the 29th four firings later, in the next leap
		// year.
		at.set(2031, Calendar.JANUARY, 31, 9, 0, 0);
		at.set(Calendar.MILLISECOND, 0);
		long march = afterFiring(101, at, 2);
		at.set(2032, Calendar.FEBRUARY, 29);
		long leap = afterFiring(102, at, 4);
		at.set(2031, Calendar.MARCH, 31);
		assertEquals(at.getTimeInMillis(), march);
		at.set(2036, Calendar.FEBRUARY, 29);
		assertEquals(at.getTimeInMillis(), leap);
	}

	@Test
	public void aSendMoreThanThirtySecondsLateTimesOut() throws Exception {
		// Fired one minute after its time, more than thirty seconds late: the row becomes "Sending
		// Time Out", one failure broadcast goes out, and nothing is sent or notified.
		fire(schedule("5550001111;", System.currentTimeMillis() - 60000, 100));
		waitFor(() -> rows("select status from tblSmsShuduler").equals("Sending Time Out"));
		assertEquals(1, resultBroadcasts(false));
		assertNull(lastSent());
		assertNull(sentNotice());
	}

	@Test
	public void rebootRearmsStoredSchedules() throws Exception {
		long now = System.currentTimeMillis(), hour = 3600000;
		SmsStore store = new SmsStore(app);
		int future = store.insertScheduledSms("a", "5550001111;", "" + (now + hour), "s", 100, "true");
		int past = store.insertScheduledSms("b", "5550001111;", "" + (now - hour), "s", 100, "true");
		// Boot rearms a future one-time row at its time and a monthly row at its time, drops the
		// past one-time row, and moves the daily row forward by whole days. Here that takes four
		// days: now − 3 DAY − hour becomes now + DAY − hour, and the row is updated to match.
		// Three alarms in all.
		int daily = store.insertScheduledSms("c", "5550001111;", "" + (now - 3 * DAY - hour), "s", 104, "false");
		int monthly = store.insertScheduledSms("d", "5550001111;", "" + (now + DAY), "s", 101, "false");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// The wait stops once exactly the three expected alarms are armed.
		waitFor(() -> alarms().getScheduledAlarms().size() == 3);
		assertEquals(now + hour, alarm(future).triggerAtTime);
		assertNull(alarm(past));
		assertEquals(now + DAY, alarm(monthly).triggerAtTime);
		// a daily time left days behind moves on to its next run
		assertEquals(now + DAY - hour, alarm(daily).triggerAtTime);
		assertEquals(DAY, alarm(daily).interval);
		assertEquals(now + DAY - hour, time(104));
	}

	@Test
	public void forwardSendsToTypedAndPickedReceivers() throws Exception {
		addContact("Bob", "555-000-2222");
		// The forward screen opens with the conversation's message already filled in.
		ForwordSMS forward = Robolectric.buildActivity(ForwordSMS.class, fromViewer(R.id.forword)).setup().get();
		assertEquals("See you at 6", text(forward, R.id.edt_msg));
		type(forward, R.id.editto, "5550001111, ");
		click(forward, R.id.btnPickContects);
		Intent pick = shadowOf(forward).getNextStartedActivityForResult().intent;
		shadowOf(forward).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("itemContect", picked("Bob")));
		assertEquals("5550001111, Bob,", text(forward, R.id.editto));
		click(forward, R.id.BtnSend);
		waitFor(forward::isFinishing);
		assertEquals("Massage Sent successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
		assertEquals("5550002222:See you at 6", lastSent());
		// Each receiver gets its own row in the SMS provider, both with type 2, in the order the
		// receivers were given.
		assertEquals("5550001111|5550002222", providerRows("address"));
		assertEquals("2|2", providerRows("type"));
	}

	@Test
	public void privateConversationIsCopiedIntoTheSmsBackup() throws Exception {
		hide("9876543210", "Ann", group("1234", "Family"));
		SmsStore store = new SmsStore(app);
		// The first message is stored under a prefixed form of the hidden number, yet both
		// messages are copied, and the contact goes into tbl_backup_list under the plain number.
		store.saveSms("first", "1000", "+919876543210", "1", "", 1, true);
		store.saveSms("Dinner at Mario's at 8", "2000", "9876543210", "2", "", 1, true);
		ContectList contacts = open(ContectList.class, "1234");
		shadowOf(contacts.getListView()).performItemClick(0);
		contacts.onContextItemSelected(new RoboMenuItem(R.id.sms_backup_option));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Backup taken successfully",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("9876543210|Ann", rows("select number || '|' || name from tbl_backup_list"));
		assertEquals("+919876543210 first 1000 1|9876543210 Dinner at Mario's at 8 2000 2",
				rows("select address || ' ' || body || ' ' || date || ' ' || type from tbl_sms_backup order by date"));
	}
}
