package com.telvevan.total.sms;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.util.Arrays;

/**
 * Test stand-in for the system SMS store (authority "sms"), which Robolectric does not provide:
 * one in-memory table per registration. A numeric last path segment selects one row,
 * "inbox"/"sent" the type. Inserts notify observers of the URI.
 */
public class TableProvider extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE t (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER DEFAULT 1,"
				+ " address TEXT, body TEXT, date TEXT, type INTEGER, read INTEGER DEFAULT 0, subject TEXT)");
		return true;
	}

	private String where(Uri uri, String selection) {
		String last = uri.getLastPathSegment();
		String extra = null;
		if (last != null && last.matches("\\d+"))
			extra = "_id = ?";
		else if ("sent".equals(last))
			extra = "type = 2";
		else if ("inbox".equals(last))
			extra = "type = 1";
		if (extra == null)
			return selection;
		return selection == null ? extra : "(" + selection + ") AND " + extra;
	}

	/** The selection's arguments, then the row id that the URI names, if any. */
	private static String[] args(Uri uri, String[] args) {
		String last = uri.getLastPathSegment();
		if (last == null || !last.matches("\\d+"))
			return args;
		String[] all = args == null ? new String[1] : Arrays.copyOf(args, args.length + 1);
		all[all.length - 1] = last;
		return all;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		Cursor cursor = db.query("t", projection, where(uri, selection), args(uri, args), null, null, order);
		cursor.setNotificationUri(getContext().getContentResolver(), uri);
		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db.insert("t", null, values);
		getContext().getContentResolver().notifyChange(uri, null);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return db.delete("t", where(uri, selection), args(uri, args));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update("t", values, where(uri, selection), args(uri, args));
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
