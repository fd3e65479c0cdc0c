package com.telvevan.total.sms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * The phone's SMS store (content://sms) and contacts (content://com.android.contacts) for the
 * tests: one SQLite table each, queried with the selection the app gives.
 */
public class FakeProviders extends ContentProvider {
	private SQLiteDatabase db;

	static void install() {
		Robolectric.setupContentProvider(FakeProviders.class, "sms");
		Robolectric.setupContentProvider(FakeProviders.class, "com.android.contacts");
	}

	static void addSms(String address, String body, long date, int type) {
		ContentValues values = new ContentValues();
		values.put("address", address);
		values.put("body", body);
		values.put("date", date);
		values.put("type", type);
		values.put("read", 1);
		org.robolectric.RuntimeEnvironment.getApplication().getContentResolver().insert(Uri.parse("content://sms/"), values);
	}

	static void addContact(String name, String number) {
		ContentValues values = new ContentValues();
		values.put("display_name", name);
		values.put("data1", number);
		values.put("photo_id", 0);
		org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
				.insert(Uri.parse("content://com.android.contacts/data/phones"), values);
	}

	private static String table(Uri uri) {
		return uri.getAuthority().equals("sms") ? "sms" : "phones";
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table sms (_id integer primary key, thread_id integer, address text, body text, date integer, type integer, read integer)");
		db.execSQL("create table phones (_id integer primary key, display_name text, data1 text, photo_id integer, data15 blob)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
		return db.query(table(uri), projection, selection, args, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table(uri), null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete(table(uri), selection, args);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(table(uri), values, selection, args);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
