/*
 * Shared setup and read-back for the scan tests. reset must run first, because it creates the
 * /sdcard link that the other paths rely on and empties what it points to.
 */
package com.telvevan.total;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

/**
 * Files, packages and database reads for the scan tests. The code walks the fixed path /sdcard:
 * as on a device it is a link, here to /data/data/sdcard, which the isolated test run keeps private.
 */
final class ScanFixture {
	/**
	 * The standard EICAR antivirus test string, which the app reports as EICAR-Test-File.
	 */
	static final String EICAR = "X5O!P%@AP[4\\PZX54(P^)7CC)7}$EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*";
	static final String SDCARD = "/sdcard";

	private ScanFixture() {
	}

	/** Empties the app data and the memory card. */
	static void reset() throws IOException {
		AppData.reset();
		File card = new File(SDCARD);
		new File("/data/data/sdcard").mkdirs();
		// NOFOLLOW_LINKS tests the link itself, so a link made by an earlier test is kept rather
		// than created a second time.
		if (!Files.exists(card.toPath(), LinkOption.NOFOLLOW_LINKS)) {
			Files.createSymbolicLink(card.toPath(), new File("/data/data/sdcard").toPath());
		}
		Path root = card.toPath().toRealPath();
		try (Stream<Path> paths = Files.walk(root)) {
			// Reverse order puts each entry before its parent folder, so every folder is already
			// empty when it is deleted. The root itself is kept.
			paths.sorted(Comparator.reverseOrder()).filter(p -> !p.equals(root)).forEach(p -> p.toFile().delete());
		}
	}

	static File write(String path, String text) throws IOException {
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// US-ASCII writes one byte per character, so the file holds exactly the given string.
		out.write(text.getBytes("US-ASCII"));
		out.close();
		return file;
	}

	/** Installs a package whose APK is the given file. */
	static void installApp(String packageName, String apk) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.sourceDir = apk;
		// Both source paths name the APK, so code that reads either one finds the same file.
		info.applicationInfo.publicSourceDir = apk;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	static void removeApp(String packageName) {
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage(packageName);
	}

	/** The rows of a query on the app database, columns joined by '|', rows by '\n'. */
	static String query(String sql) {
		File file = new File(AppData.DIR + "/databases/NXMSDB");
		// Before the app creates its database there are no rows, so the answer is the same empty
		// string as an empty result.
		if (!file.exists())
			return "";
		SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
		StringBuilder rows = new StringBuilder();
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			// Two rows of two columns come out as a|1 then b|2, each row ending in a newline. A
			// NULL column appears as the text null.
			for (int i = 0; i < c.getColumnCount(); i++)
				rows.append(i == 0 ? "" : "|").append(c.getString(i));
			rows.append('\n');
		}
		c.close();
		db.close();
		return rows.toString();
	}
}
