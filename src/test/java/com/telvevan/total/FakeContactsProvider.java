package com.telvevan.total;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/** Test contacts: each id has a name and one phone number, for the contact pickers' queries. */
public class FakeContactsProvider extends ContentProvider {
	static final Map<String, String[]> CONTACTS = new HashMap<String, String[]>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String id = args != null ? args[0] : uri.getLastPathSegment();
		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "display_name", "has_phone_number", "data1" });
		String[] contact = CONTACTS.get(id);
		if (contact != null)
			cursor.addRow(new Object[] { id, contact[0], "1", contact[1] });
		return cursor;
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
