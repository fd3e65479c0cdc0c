package com.telvevan.total.contactbackup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;

import com.telvevan.total.AppData;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the contact backup tests share: the app's data folder, the network, a phone's contacts. */
final class ContactsTestSupport {
	static final String DB = AppData.DIR + "/databases/NXCONTACT";

	private ContactsTestSupport() {
	}

	/**
	 * A fresh data folder. On a phone the app's database folder is its fixed path, which
	 * ContactDataHelper reopens; Robolectric's is a temporary one, so it is linked to the fixed path.
	 */
	static Context freshApp() throws Exception {
		AppData.reset();
		Context context = RuntimeEnvironment.getApplication();
		File databases = context.getDatabasePath("NXCONTACT").getParentFile();
		File[] children = databases.listFiles();
		if (children != null)
			for (File child : children)
				child.delete();
		databases.delete();
		databases.getParentFile().mkdirs();
		Files.createSymbolicLink(databases.toPath(), Paths.get(AppData.DIR, "databases"));
		return context;
	}

	/** Connected over Wi-Fi or mobile data, or (null) not at all. */
	static void network(Context context, Boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		boolean onWifi = wifi != null && wifi;
		shadowOf(cm).setActiveNetworkInfo(wifi == null ? null : info(onWifi ? ConnectivityManager.TYPE_WIFI
				: ConnectivityManager.TYPE_MOBILE, true));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, info(ConnectivityManager.TYPE_WIFI, onWifi));
	}

	private static NetworkInfo info(int type, boolean connected) {
		return ShadowNetworkInfo.newInstance(connected ? NetworkInfo.DetailedState.CONNECTED
				: NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, connected ? NetworkInfo.State.CONNECTED
				: NetworkInfo.State.DISCONNECTED);
	}

	/** Runs the main looper until done holds (background threads post to it). */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(25);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}

	/** The first column of the first row of a query on the app's contact database, or null. */
	static String query(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery(sql, args);
			String value = c.moveToFirst() ? c.getString(0) : null;
			c.close();
			return value;
		} finally {
			db.close();
		}
	}

	static Phone phone() {
		return Robolectric.setupContentProvider(Phone.class, ContactsContract.AUTHORITY);
	}

	/** The phone's contacts provider: contacts with their vCards, deleted through raw contacts. */
	public static final class Phone extends ContentProvider {
		final List<String[]> rows = new ArrayList<String[]>(); // {id, lookup key, vCard}
		int nextId = 11;

		synchronized void add(String name, String number) {
			String id = String.valueOf(nextId++);
			rows.add(new String[] { id, "lk" + id, "BEGIN:VCARD\r\nVERSION:2.1\r\nN:;" + name + ";;;\r\nFN:" + name
					+ "\r\nTEL;CELL:" + number + "\r\nEND:VCARD\r\n" });
			getContext().getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
		}

		synchronized String vcard(int index) {
			return rows.get(index)[2];
		}

		@Override
		public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "lookup" });
			for (String[] row : rows)
				cursor.addRow(new Object[] { row[0], row[1] });
			return cursor;
		}

		@Override
		public synchronized AssetFileDescriptor openAssetFile(Uri uri, String mode) {
			for (String[] row : rows) {
				if (row[1].equals(uri.getLastPathSegment())) {
					try {
						File file = File.createTempFile("vcard", ".vcf");
						byte[] bytes = row[2].getBytes("UTF-8");
						FileOutputStream out = new FileOutputStream(file);
						out.write(bytes);
						out.close();
						return new AssetFileDescriptor(ParcelFileDescriptor.open(file,
								ParcelFileDescriptor.MODE_READ_ONLY), 0, bytes.length);
					} catch (Exception e) {
						throw new IllegalStateException(e);
					}
				}
			}
			return null;
		}

		@Override
		public synchronized int delete(Uri uri, String selection, String[] args) {
			int before = rows.size();
			if (uri.equals(ContactsContract.RawContacts.CONTENT_URI) && selection.startsWith("contact_id"))
				rows.removeIf(row -> row[0].equals(args[0]));
			return before - rows.size();
		}

		synchronized int count() {
			return rows.size();
		}

		@Override
		public boolean onCreate() {
			return true;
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
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
