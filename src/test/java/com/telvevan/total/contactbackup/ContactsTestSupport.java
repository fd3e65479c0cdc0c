/*
 * Shared helpers for the contact backup tests. freshApp gives each test an empty database folder
 * that both the app's fixed-path code and Robolectric's context see. network fakes the
 * connectivity state the app reads, and query reads single values from the app's database. query
 * opens its own read-only connection on each call, so it keeps nothing open between calls.
 */
package com.telvevan.total.contactbackup;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telvevan.total.AppData;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** What the contact backup tests share: the app's data folder and the network. */
final class ContactsTestSupport {
	/**
	 * The tests read the file under AppData.DIR, the fixed path, rather than the Robolectric
	 * context's own path.
	 */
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
		// The folder, or a link left by an earlier test, is emptied and then deleted, because
		// File.delete removes only empty folders; on a link it removes the link itself.
		databases.delete();
		databases.getParentFile().mkdirs();
		Files.createSymbolicLink(databases.toPath(), Paths.get(AppData.DIR, "databases"));
		return context;
	}

	/** Connected over Wi-Fi or mobile data, or (null) not at all. */
	static void network(Context context, Boolean wifi) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// null means no active network, while true or false picks Wi-Fi or mobile. For example,
		// false gives a connected mobile active network while the Wi-Fi entry reads disconnected.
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

	/** The first column of the first row of a query on the app's contact database, or null. */
	static String query(String sql, String... args) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(DB, null, SQLiteDatabase.OPEN_READONLY);
		try {
			Cursor c = db.rawQuery(sql, args);
			// Returns null when the query yields no rows, for example once a contact has been
			// deleted.
			String value = c.moveToFirst() ? c.getString(0) : null;
			c.close();
			return value;
		} finally {
			db.close();
		}
	}
}
