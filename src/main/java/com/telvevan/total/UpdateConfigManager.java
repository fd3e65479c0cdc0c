/*
 * Holds the state of one signature update in plain mutable fields for the update code to set and
 * read. Only context and configPath have values after construction; every other field stays null
 * until assigned. copyConfigFromAssets returns FileUtils' success flag unchanged.
 */
package com.telvevan.total;

import android.content.Context;

import com.telvevan.scan.ConfigFile;
import com.telvevan.scan.FileUtils;

import java.io.File;

/**
 * The state of one signature update: the folders and files it uses, and the versions, dates and
 * hashes read from the current and the downloaded config.
 */
final class UpdateConfigManager
{
	/**
	 * Used by copyConfigFromAssets to reach the app's assets.
	 */
	final Context context;
	/** The memory card. */
	File sdCard;
	/** The update folder on the memory card. */
	String updateDir;
	/** The downloaded nxmssupdt.config. */
	String newConfigPath;
	/** The app's own config. */
	String configPath = "/data/data/com.telvevan.total/data/nxmslupdt.config";
	/** The folder the update package is unpacked into. */
	String localPath;
	/** The version to download. */
	String downloadVersion;
	/**
	 * Current and new DBVERSION, DATE and DBHASH. Once the package is unpacked, the two hashes
	 * hold the hash its update.config lists for the file and the hash of the unpacked file.
	 */
	String currentVersion, newVersion, currentDate, newDate, currentHash, newHash;
	UpdateInfo updateInfo;
	ConfigFile currentConfig, newConfig;

	UpdateConfigManager(CUpdateDlg dialog, Context context)
	{
		this.context = context;
	}

	/**
	 * Copies the bundled config to configPath.
	 */
	boolean copyConfigFromAssets()
	{
		return FileUtils.copyFromAssets(context, "nxmslupdt.config", configPath);
	}
}
