package com.telvevan.total.sms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.telvevan.total.R;

import java.util.ArrayList;
import java.util.Calendar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class SchedulerTest extends SmsTestBase {
	static final long DAY = 86400000L;

	ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
	}

	ScheduledAlarm alarmFor(int id) {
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
		idle();
		TableLayout table = form.findViewById(R.id.table_layout);
		for (int r = 0; r < table.getChildCount(); r++) {
			View picker = ((ViewGroup) table.getChildAt(r)).getChildAt(1);
			if (picker instanceof DatePicker)
				((DatePicker) picker).updateDate(at.get(Calendar.YEAR), at.get(Calendar.MONTH), at.get(Calendar.DAY_OF_MONTH));
			if (picker instanceof TimePicker) {
				((TimePicker) picker).setCurrentHour(at.get(Calendar.HOUR_OF_DAY));
				((TimePicker) picker).setCurrentMinute(at.get(Calendar.MINUTE));
			}
			if (picker instanceof Spinner)
				((Spinner) picker).setSelection(at.get(Calendar.DAY_OF_WEEK) - 1);
		}
		idle();
	}

	static Calendar later(int field, int amount) {
		Calendar c = Calendar.getInstance();
		c.add(field, amount);
		c.set(Calendar.SECOND, 0);
		return c;
	}

	/** The stored time of the only schedule row of that type. */
	long time(int type) {
		return Long.parseLong(rows("select time from tblSmsShuduler where type_of_shuduler = " + type));
	}

	static String lastSent() {
		org.robolectric.shadows.ShadowSmsManager.TextMultipartParams p = shadowOf(SmsManager.getDefault())
				.getLastSentMultipartTextMessageParams();
		return p == null ? null : p.getDestinationAddress() + ":" + String.join("", p.getParts());
	}

	int sentBroadcasts(boolean sent) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.telvevan.total.sms.SMS_SHUDULEAR_BRODCAST".equals(i.getAction())
					&& i.getBooleanExtra("isSmsSended", !sent) == sent)
				n++;
		return n;
	}

	/** A schedule as the screens store and arm it; returns its id. */
	int schedule(String msg, String numbers, long at, String status, int type) {
		Integer id = new SmsStore(app).insertScheduledSms(msg, numbers, String.valueOf(at), status, type,
				type == 100 ? "true" : "false");
		if (type == 100)
			AlarmManagerBroadcastReceiver.scheduleOneTimeAlarm(app, at, numbers, msg, id);
		else if (type == 104 || type == 103)
			AlarmManagerBroadcastReceiver.scheduleFixedRepeatingAlarm(app, type, type == 104 ? DAY : 7 * DAY, at, numbers, msg, id);
		else
			AlarmManagerBroadcastReceiver.scheduleRepeatingAlarm(app, type, at, numbers, msg, id);
		return id;
	}

	void fire(int id) {
		alarms().fireAlarm(alarmFor(id));
		idle();
	}

	@Test
	public void listShowsSchedulesAndOffersHelp() {
		addContact("Ann", "5550001111");
		Calendar at = later(Calendar.HOUR_OF_DAY, 1);
		schedule("Happy birthday to you, dear friend", "5550001111;5550002222;", at.getTimeInMillis(), "Ready to send", 100);
		schedule("Take pills", "5550002222;", at.getTimeInMillis(), "Daily", 104);
		ShudulerList list = Robolectric.buildActivity(ShudulerList.class).setup().get();
		View row = list.getListView().getAdapter().getView(0, null, list.getListView());
		assertEquals("Happy birthday t...", text(row, R.id.txt_msg));
		assertEquals("Ann;5550002222;", text(row, R.id.txt_number));
		assertEquals("Ready to send", text(row, R.id.txt_sataus));
		int hour = at.get(Calendar.HOUR) == 0 ? 12 : at.get(Calendar.HOUR);
		assertEquals(hour + "-" + at.get(Calendar.MINUTE) + (at.get(Calendar.AM_PM) == 0 ? " AM" : " PM"), text(row, R.id.txt_date));
		row = list.getListView().getAdapter().getView(1, null, list.getListView());
		assertEquals("Daily", text(row, R.id.txt_sataus));
		assertEquals(at.get(Calendar.DAY_OF_MONTH) + "-" + (at.get(Calendar.MONTH) + 1), text(row, R.id.txt_date));

		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		list.onOptionsItemSelected(menu.findItem(R.id.help));
		HelpSMSShudule help = next(list, HelpSMSShudule.class);
		click(help, R.id.btnGotoApp);
		assertTrue(help.isFinishing());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void oneTimeAndDailySchedulesAreStoredArmedAndSent() throws Exception {
		addContact("Ann", "555-000-1111");
		ShudulerList list = Robolectric.buildActivity(ShudulerList.class).setup().get();
		click(list, R.id.btnAddShuduler);
		SetShedule form = next(list, SetShedule.class);
		Calendar at = later(Calendar.MINUTE, 10);
		fill(form, "Ann,5550002222", "Call me", 0, at);
		click(form, R.id.BtnSaveShedule);
		assertEquals("Massage scheduled Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("5550001111;5550002222;|Call me|Ready to send|100|true",
				rows("select numbers || '|' || msg || '|' || status || '|' || type_of_shuduler || '|' || is_one_time from tblSmsShuduler"));
		int once = Integer.parseInt(rows("select _id from tblSmsShuduler"));
		assertEquals(at.getTimeInMillis() / 1000, time(100) / 1000);
		assertEquals(time(100), alarmFor(once).triggerAtTime);
		next(form, ShudulerList.class);

		form = Robolectric.buildActivity(SetShedule.class).setup().get();
		Calendar daily = later(Calendar.MINUTE, -10);
		fill(form, "5550003333,5550004444", "Good morning", 1, daily);
		click(form, R.id.BtnSaveShedule);
		Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, daily.get(Calendar.HOUR_OF_DAY));
		today.set(Calendar.MINUTE, daily.get(Calendar.MINUTE));
		if (today.getTimeInMillis() <= System.currentTimeMillis())
			today.add(Calendar.DATE, 1);
		assertEquals(today.getTimeInMillis() / 60000, time(104) / 60000);
		int day = Integer.parseInt(rows("select _id from tblSmsShuduler where type_of_shuduler = 104"));
		assertEquals(DAY, alarmFor(day).interval);

		fire(once);
		waitFor(() -> sentBroadcasts(true) == 2);
		assertEquals("5550002222:Call me", lastSent());
		assertEquals("Send successfully", rows("select status from tblSmsShuduler where _id = " + once));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		android.app.Notification n = shadowOf(nm).getNotification(102);
		assertEquals("Scheduled message send successfully", shadowOf(n).getContentText());
		assertEquals(ShudulerList.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		long first = time(104);
		fire(day);
		waitFor(() -> time(104) != first);
		assertEquals("5550004444:Good morning", lastSent());
		assertEquals(first + DAY, time(104));
	}

	@Test
	public void weeklyScheduleFallsOnThePickedDayAndMinute() {
		SetShedule form = Robolectric.buildActivity(SetShedule.class).setup().get();
		Calendar at = later(Calendar.HOUR_OF_DAY, 1);
		fill(form, "5550001111", "Weekly call", 2, at);
		click(form, R.id.BtnSaveShedule);
		assertEquals(at.getTimeInMillis() / 1000, time(103) / 1000);
		assertEquals(7 * DAY, alarmFor(Integer.parseInt(rows("select _id from tblSmsShuduler"))).interval);
	}

	@Test
	public void emptyOrUnknownReceiversAndEmptyMessagesAreRefused() {
		SetShedule form = Robolectric.buildActivity(SetShedule.class).setup().get();
		Calendar at = later(Calendar.HOUR_OF_DAY, 1);
		fill(form, "", "Hi", 0, at);
		click(form, R.id.BtnSaveShedule);
		assertEquals("At least one receiver required", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		fill(form, "Bob", "Hi", 0, at);
		click(form, R.id.BtnSaveShedule);
		assertEquals("Incorrect receiver", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		fill(form, "5550001111", " ", 1, at);
		click(form, R.id.BtnSaveShedule);
		assertEquals("At least one valid receiver required and message field can't blank",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		fill(form, "555", "Hi", 0, at);
		click(form, R.id.BtnSaveShedule);
		assertEquals("At least one valid receiver required and message field can't blank",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		fill(form, "5550001111", "Hi", 0, later(Calendar.MINUTE, -2));
		click(form, R.id.BtnSaveShedule);
		assertEquals("You must specify future time.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("", rows("select _id from tblSmsShuduler"));
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	static ArrayList picked(String name, String number) {
		ScheduleRecord r = new ScheduleRecord();
		r.title = name;
		r.body = number;
		ArrayList list = new ArrayList();
		list.add(r);
		return list;
	}

	@Test
	public void receiversComeFromSuggestionsAndThePicker() throws Exception {
		addContact("Ann", "5550001111");
		addContact("Bob", "5550002222");
		SetShedule form = Robolectric.buildActivity(SetShedule.class).setup().get();
		CustomMultiAutoCompleteTextView to = form.receiverField;
		to.setText("bo");
		to.setSelection(2);
		to.refreshAutoCompleteResults();
		waitFor(() -> to.getAdapter().getCount() == 1);
		assertEquals("Bob", ((Contact) to.getAdapter().getItem(0)).name);
		to.showDropDown();
		idle();
		assertTrue(to.isPopupShowing());
		to.onCommitCompletion(new android.view.inputmethod.CompletionInfo(0, 0, null));
		assertEquals("Bob,", to.getText().toString());

		click(form, R.id.btnPickContects);
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(ContectPickerList.class.getName(), pick.getComponent().getClassName());
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("itemContect", picked("Ann", "5550001111")));
		idle();
		assertEquals("Bob,Ann,", to.getText().toString());
	}

	/** Opens a conversation with one received message and picks an entry of the message's menu. */
	SMSViewer viewerMenu(int item) {
		int ann = hide("9876543210", "Ann", group("1234", "Family"));
		new SmsStore(app).saveSms("See you at 6", "1000", "9876543210", "1", "", 1, true);
		SMSViewer viewer = Robolectric.buildActivity(SMSViewer.class,
				new Intent().putExtra("block_id", (long) ann).putExtra("pwd", "1234")).setup().get();
		viewer.messageContainer.getChildAt(0).performClick();
		viewer.onContextItemSelected(new RoboMenuItem(item));
		return viewer;
	}

	@Test
	public void privateMessageIsScheduledFromTheConversation() {
		SMSViewer viewer = viewerMenu(R.id.mi_set_schedule_sms);
		Intent start = shadowOf(viewer).getNextStartedActivityForResult().intent;
		SetSheduleSMS form = Robolectric.buildActivity(SetSheduleSMS.class, start).setup().get();
		assertEquals("See you at 6", text(form, R.id.edt_msg));
		Calendar at = later(Calendar.HOUR_OF_DAY, 2);
		fill(form, "5550001111", "See you at 6", 0, at);
		click(form, R.id.BtnSaveShedule);
		assertEquals("5550001111;|See you at 6|Ready to send", rows("select numbers || '|' || msg || '|' || status from tblSmsShuduler"));
		assertEquals(time(100), alarmFor(Integer.parseInt(rows("select _id from tblSmsShuduler"))).triggerAtTime);
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertTrue(form.isFinishing());
	}

	@Test
	public void editReplacesTheScheduleAndDeleteRemovesIt() throws Exception {
		addContact("Ann", "5550001111");
		int old = schedule("Lunch?", "5550001111;5550002222;", later(Calendar.HOUR_OF_DAY, 3).getTimeInMillis(), "Ready to send", 100);
		ShudulerList list = Robolectric.buildActivity(ShudulerList.class).setup().get();
		shadowOf(list.getListView()).performItemClick(0);
		list.onContextItemSelected(new RoboMenuItem(R.id.edit));
		EditShedule edit = next(list, EditShedule.class);
		assertEquals("Ann,5550002222,", text(edit, R.id.editto));
		waitFor(() -> text(edit, R.id.edt_msg).length() > 0);
		assertEquals("Lunch?", text(edit, R.id.edt_msg));

		Calendar at = later(Calendar.MINUTE, 30);
		fill(edit, "Ann", "Lunch at 1?", 3, at);
		click(edit, R.id.BtnSaveShedule);
		assertEquals("Schedule edited Successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("5550001111;|Lunch at 1?|Monthly|false", rows("select numbers || '|' || msg || '|' || status || '|' || is_one_time from tblSmsShuduler"));
		int now = Integer.parseInt(rows("select _id from tblSmsShuduler"));
		assertNull(alarmFor(old));
		assertEquals(time(101), alarmFor(now).triggerAtTime);

		list = next(edit, ShudulerList.class);
		shadowOf(list.getListView()).performItemClick(0);
		list.onContextItemSelected(new RoboMenuItem(R.id.delete));
		assertEquals("", rows("select _id from tblSmsShuduler"));
		assertNull(alarmFor(now));
		assertEquals(0, list.getListView().getAdapter().getCount());
	}

	@Test
	public void eachRepeatTypeMovesOnToItsNextTime() throws Exception {
		Calendar at = later(Calendar.MINUTE, 5);
		long t = at.getTimeInMillis();
		int weekly = schedule("w", "5550001111;", t, "Weekly", 103);
		int monthly = schedule("m", "5550001111;", t, "Monthly", 101);
		int yearly = schedule("y", "5550001111;", t, "Yearly", 102);
		fire(weekly);
		waitFor(() -> time(103) != t);
		assertEquals(t + 7 * DAY, time(103));
		fire(monthly);
		fire(yearly);
		waitFor(() -> rows("select _id from tblSmsShuduler").split("\\|").length == 3 && alarms().getScheduledAlarms().size() == 5);
		at.add(Calendar.MONTH, 1);
		assertEquals(at.getTimeInMillis(), time(101));
		at.add(Calendar.MONTH, -1);
		at.add(Calendar.YEAR, 1);
		assertEquals(at.getTimeInMillis(), time(102));
		assertNull(alarmFor(monthly));
		assertEquals(time(101), alarmFor(Integer.parseInt(rows("select _id from tblSmsShuduler where type_of_shuduler = 101"))).triggerAtTime);
		assertEquals("Monthly|Weekly|Yearly", rows("select status from tblSmsShuduler order by status"));
	}

	@Test
	public void aSendMoreThanThirtySecondsLateTimesOut() throws Exception {
		int late = schedule("late", "5550001111;", System.currentTimeMillis() - 60000, "Ready to send", 100);
		fire(late);
		waitFor(() -> !rows("select status from tblSmsShuduler").equals("Ready to send"));
		assertEquals("Sending Time Out", rows("select status from tblSmsShuduler"));
		assertNull(lastSent());
		assertEquals(1, sentBroadcasts(false));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(102));
	}

	@Test
	public void rebootRearmsStoredSchedules() throws Exception {
		long now = System.currentTimeMillis();
		SmsStore store = new SmsStore(app);
		int future = store.insertScheduledSms("a", "5550001111;", String.valueOf(now + 3600000), "Ready to send", 100, "true");
		int past = store.insertScheduledSms("b", "5550001111;", String.valueOf(now - 3600000), "Ready to send", 100, "true");
		int daily = store.insertScheduledSms("c", "5550001111;", String.valueOf(now - 3 * DAY - 3600000), "Daily", 104, "false");
		int monthly = store.insertScheduledSms("d", "5550001111;", String.valueOf(now + DAY), "Monthly", 101, "false");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		waitFor(() -> alarms().getScheduledAlarms().size() == 3);
		assertEquals(now + 3600000, alarmFor(future).triggerAtTime);
		assertNull(alarmFor(past));
		assertEquals(now + DAY, alarmFor(monthly).triggerAtTime);
		assertEquals(now + DAY - 3600000, alarmFor(daily).triggerAtTime);
		assertEquals(DAY, alarmFor(daily).interval);
		assertEquals(now + DAY - 3600000, time(104));
	}

	@Test
	public void forwardSendsToTypedAndPickedReceivers() throws Exception {
		addContact("Bob", "555-000-2222");
		SMSViewer viewer = viewerMenu(R.id.forword);
		Intent start = shadowOf(viewer).getNextStartedActivityForResult().intent;
		ForwordSMS forward = Robolectric.buildActivity(ForwordSMS.class, start).setup().get();
		assertEquals("See you at 6", text(forward, R.id.edt_msg));
		type(forward, R.id.editto, "5550001111,");
		click(forward, R.id.btnPickContects);
		Intent pick = shadowOf(forward).getNextStartedActivityForResult().intent;
		shadowOf(forward).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("itemContect", picked("Bob", "5550002222")));
		assertEquals("5550001111,Bob,", text(forward, R.id.editto));
		click(forward, R.id.BtnSend);
		waitFor(forward::isFinishing);
		assertEquals("Massage Sent successfully", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(forward).getResultCode());
		assertEquals("5550002222:See you at 6", lastSent());
		assertEquals("5550001111|5550002222", providerRows("address"));
		assertEquals("2|2", providerRows("type"));
	}

	@Test
	public void privateConversationIsCopiedIntoTheSmsBackup() throws Exception {
		hide("9876543210", "Ann", group("1234", "Family"));
		SmsStore store = new SmsStore(app);
		store.saveSms("first", "1000", "+919876543210", "1", "", 1, true);
		store.saveSms("reply", "2000", "9876543210", "2", "", 1, true);
		ContectList contacts = PrivateSmsTest.open(ContectList.class, "1234");
		shadowOf(contacts.getListView()).performItemClick(0);
		contacts.onContextItemSelected(new RoboMenuItem(R.id.sms_backup_option));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Backup taken successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals("9876543210|Ann", rows("select number || '|' || name from tbl_backup_list"));
		assertEquals("+919876543210 first 1000 1|9876543210 reply 2000 2",
				rows("select address || ' ' || body || ' ' || date || ' ' || type from tbl_sms_backup order by date"));
	}
}
