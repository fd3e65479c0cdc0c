package com.telvevan.scan;

import android.os.Environment;

import java.io.File;

/**
 * The external storage (memory card).
 */
public final class SdCardUtils {
	private SdCardUtils() {
	}

	/** The storage root when it is mounted, else null. */
	public static File getSdCardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return Environment.getExternalStorageDirectory();
		return null;
	}
}
