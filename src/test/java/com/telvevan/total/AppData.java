/*
 * Every test's setUp calls reset once to get a clean state; the class holds only static helpers
 * and cannot be instantiated.
 */
package com.telvevan.total;

import java.io.File;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The app's fixed data folder (/data/data/com.telvevan.total), emptied before a test so that
 * each test starts from the shipped database and config.
 */
public final class AppData {
	public static final String DIR = "/data/data/com.telvevan.total";

	private AppData() {
	}

	public static void reset() {
		// Leaves only an empty databases folder, so the next database helper starts from the
		// shipped copy.
		delete(new File(DIR));
		new File(DIR, "databases").mkdirs();
		// the services the application class (sms.MyClass) asks for at launch are no test's own
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
	}

	/**
	 * Deletes children first, since a folder must be empty to delete; listFiles returns null for a
	 * plain file, which ends the recursion.
	 */
	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null)
			for (File child : children)
				delete(child);
		file.delete();
	}
}
