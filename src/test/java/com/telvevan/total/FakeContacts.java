/*
 * Backs the contacts and call-log content providers in tests with one in-memory SQLite table that
 * add() fills and query(), openAssetFile() and the static helpers read. The table lives in a
 * static field shared by every provider instance and both authorities. install() must therefore
 * run before add(), vcard() or count(), and each call to it starts over with an empty table.
 */
package com.telvevan.total;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Test stand-in for the contacts provider (and an empty call log): one table of phone rows
 * (_id, contact_id, display_name, data1 = number) answering the URIs the app queries. Contacts
 * are listed one row each with a lookup key ("lk" + id) whose vCard the provider opens; a numeric
 * last path segment selects one contact or data row; raw contacts are deleted by contact id.
 */
public class FakeContacts extends ContentProvider {
	/**
	 * create(null) keeps the database in memory only, so nothing outlives the process.
	 */
	private static SQLiteDatabase db;

	/** Registers the provider with no contacts. */
	public static void install() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT, photo_id INTEGER DEFAULT 0, data15 BLOB)");
		Robolectric.setupContentProvider(FakeContacts.class, "com.android.contacts");
		// The call-log authority is served by the same class, and its queries always get an empty
		// cursor.
		Robolectric.setupContentProvider(FakeContacts.class, "call_log");
	}

	/** Adds a phone number of a contact and returns the URI the contact picker hands back. */
	public static Uri add(int contactId, String name, String number) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("display_name", name);
		values.put("data1", number);
		// The new row id ends the data URI returned below, so the first row added gives data/1.
		long id = db.insert("data", null, values);
		// Tells observers of the contacts list that it changed, so screens watching it can reload.
		RuntimeEnvironment.getApplication().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		return Uri.parse("content://com.android.contacts/data/" + id);
	}

	/** The vCard of a contact: its name and each of its numbers. */
	public static String vcard(int contactId) {
		// Rows come in insertion order, so the first number added is listed first.
		Cursor c = db.query("data", new String[] { "display_name", "data1" }, "contact_id = " + contactId, null,
				null, null, "_id");
		String card = "";
		while (c.moveToNext())
			card += (card.isEmpty() ? "N:;" + c.getString(0) + ";;;\r\nFN:" + c.getString(0) + "\r\n" : "")
					+ "TEL;CELL:" + c.getString(1) + "\r\n";
		c.close();
		// A contact with no rows still yields a card, holding only the BEGIN, VERSION and END
		// lines.
		return "BEGIN:VCARD\r\nVERSION:2.1\r\n" + card + "END:VCARD\r\n";
	}

	/** How many contacts there are. */
	public static int count() {
		// Counts contacts rather than numbers: two numbers of one contact count once.
		return (int) DatabaseUtils.longForQuery(db, "SELECT COUNT(DISTINCT contact_id) FROM data", null);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		String first = uri.getPathSegments().get(0);
		// A purely numeric last segment selects a single contact or data row; otherwise the
		// caller's selection applies.
		boolean one = uri.getLastPathSegment().matches("\\d+");
		if (uri.getAuthority().equals("call_log"))
			return new MatrixCursor(new String[] { "_id" });
		// Grouped by contact_id, so a contact with several numbers gives one row, whose lookup key
		// is lk plus the id that openAssetFile reads back.
		if (first.equals("contacts"))
			return db.query("data", new String[] { "contact_id AS _id", "display_name", "1 AS has_phone_number",
					"'lk' || contact_id AS lookup" }, one ? "contact_id = " + uri.getLastPathSegment() : selection,
					args, "contact_id", null, null);
		// Exact string match on the stored number, so looking up +919876543210 does not find a
		// stored 9876543210.
		if (first.equals("phone_lookup"))
			return db.query("data", projection, "data1 = ?", new String[] { uri.getLastPathSegment() }, null,
					null, null);
		// Any other path reads plain data rows with the caller's projection and sort order.
		return db.query("data", projection, one ? "_id = " + uri.getLastPathSegment() : selection, args, null,
				null, sort);
	}

	/** Opens the vCard of a contact (contacts/as_vcard/lookup key); as the phone's provider, it declares no length. */
	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) {
		try {
			// Strips the two-character lk prefix, so lk1 gives contact 1; a key without digits
			// after it throws NumberFormatException.
			byte[] bytes = vcard(Integer.parseInt(uri.getLastPathSegment().substring(2)))
					.getBytes(StandardCharsets.UTF_8);
			File file = File.createTempFile("vcard", ".vcf");
			try {
				Files.write(file.toPath(), bytes);
				return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY),
						0, AssetFileDescriptor.UNKNOWN_LENGTH);
			} finally {
				// the open descriptor still reads it; nothing is left in the machine's temp folder
				file.delete();
			}
		} catch (IOException e) {
			// openAssetFile may only throw FileNotFoundException, so any other IOException is
			// wrapped in an unchecked exception.
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Inserting through the provider stores nothing; rows come only from add().
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		// Only raw_contacts deletes act, applying the caller's selection to the data rows; any
		// other path deletes nothing and returns 0.
		return uri.getPathSegments().get(0).equals("raw_contacts") ? db.delete("data", selection, args) : 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
