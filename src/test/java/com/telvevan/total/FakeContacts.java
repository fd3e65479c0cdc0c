package com.telvevan.total;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

/**
 * Test stand-in for the contacts provider (and an empty call log): one table of phone rows
 * (_id, contact_id, display_name, data1 = number) answering the URIs the blocker queries.
 */
public class FakeContacts extends ContentProvider {
	private static SQLiteDatabase db;

	/** Registers the provider with no contacts. */
	public static void install() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT)");
		Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
		Robolectric.setupContentProvider(FakeContacts.class, "call_log");
	}

	/** Adds a phone number of a contact and returns the URI the contact picker hands back. */
	public static Uri add(int contactId, String name, String number) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("display_name", name);
		values.put("data1", number);
		return Uri.parse("content://com.android.contacts/data/" + db.insert("data", null, values));
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String first = uri.getPathSegments().get(0);
		if (uri.getAuthority().equals("call_log"))
			return new MatrixCursor(new String[] { "_id" });
		if (first.equals("contacts"))
			return db.query("data", new String[] { "contact_id AS _id", "display_name" }, selection, args,
					"contact_id", null, null);
		if (first.equals("phone_lookup"))
			return db.query("data", projection, "data1 = ?", new String[] { uri.getLastPathSegment() }, null,
					null, null);
		if (uri.getPathSegments().size() == 2 && !uri.getLastPathSegment().equals("phones"))
			selection = "_id = " + uri.getLastPathSegment();
		return db.query("data", projection, selection, args, null, null, sort);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
