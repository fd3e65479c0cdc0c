/*
 * Shared constants: integer codes for state, flag and XOR mode, and paths to a dot-prefixed
 * directory at the external storage root that holds the config file.
 */
package com.telvevan.total.folderlock;

import android.os.Environment;

public interface FolderLockConfig {
	public static final Integer STATE_STOPPED = 0;
	public static final Integer STATE_STARTED = 1;
	public static final Integer FLAG_OFF = 0;
	public static final Integer XOR_MODE_ENCRYPT = 1;
	public static final Integer XOR_MODE_DECRYPT = 2;
	public static final String HIDDEN_DIRECTORY = Environment.getExternalStorageDirectory().getPath() + "/.TelvevanTsHidenDirectory";
	public static final String CONFIG_FILE = FolderLockConfig.HIDDEN_DIRECTORY + "/config.nxfl";

}
