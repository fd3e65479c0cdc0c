package com.telvevan.total.sms;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.internal.telephony.ISms;
import com.telvevan.total.AppData;
import com.telvevan.total.FakeContacts;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;

/** Shared setup: empty app data, a system SMS store and the test contacts, screen helpers. */
@RunWith(RobolectricTestRunner.class)
public abstract class SmsTestBase {
	static final Uri SMS = Uri.parse("content://sms");
	Application app;
	private int contacts;

	@Before
	public void setUpStores() {
		AppData.reset();
		app = RuntimeEnvironment.getApplication();
		Robolectric.setupContentProvider(TableProvider.class, "sms");
		FakeContacts.install();
		// a phone's SMS service (the sent texts land in ShadowSmsManager) and a notification sound
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			public IBinder asBinder() {
				return new Binder();
			}
		});
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
	}

	/** "number:text" of the last text sent, or null. */
	static String lastSent() {
		ShadowSmsManager.TextMultipartParams p = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		return p == null ? null : p.getDestinationAddress() + ":" + String.join("", p.getParts());
	}

	void addSms(String address, String body, long date, int type) {
		ContentValues v = new ContentValues();
		v.put("address", address);
		v.put("body", body);
		v.put("date", String.valueOf(date));
		v.put("type", type);
		app.getContentResolver().insert(SMS, v);
	}

	/** A group row as sign-up stores it; returns its id. */
	int group(String pin, String name) {
		ContentValues v = new ContentValues();
		v.put("password", pin);
		v.put("group_name", name);
		return (int) new SmsStore(app).db.insert("tbl_password_master", null, v);
	}

	/** A hidden number of a group as AddContects stores it; returns the block id. */
	int hide(String number, String name, int groupId) {
		ContentValues v = new ContentValues();
		v.put("number", number);
		v.put("name", name);
		v.put("passwordId", groupId);
		return (int) new SmsStore(app).db.insert("tbl_block_master", null, v);
	}

	void addContact(String name, String number) {
		FakeContacts.add(++contacts, name, number);
	}

	/** One column of every row the query (with its arguments) returns, joined by "|". */
	String rows(String sql, Object... args) {
		String[] values = new String[args.length];
		for (int i = 0; i < args.length; i++)
			values[i] = String.valueOf(args[i]);
		Cursor c = new SmsStore(app).db.rawQuery(sql, values);
		return join(c);
	}

	String providerRows(String column) {
		return join(app.getContentResolver().query(SMS, new String[] { column }, null, null, "_id"));
	}

	private static String join(Cursor c) {
		StringBuilder b = new StringBuilder();
		while (c.moveToNext())
			b.append(b.length() == 0 ? "" : "|").append(c.getString(0));
		c.close();
		return b.toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Picks an item of the options menu the screen builds. */
	static void pickOption(Activity a, int id) {
		RoboMenu menu = new RoboMenu(a);
		a.onCreateOptionsMenu(menu);
		a.onOptionsItemSelected(menu.findItem(id));
	}

	/** A private-SMS screen opened for the group of the PIN. */
	static <T extends Activity> T open(Class<T> type, String pin) {
		return Robolectric.buildActivity(type, new Intent().putExtra("pwd", pin)).setup().get();
	}

	/** Builds the screen the given one started last, checking its class. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
