/*
 * Shows internal and external storage as used-space bars with free/total labels, all computed once
 * in onCreate. Internal figures come from StatFs on the data directory. External figures add up
 * every directory under /mnt whose name contains "sd", and are zero unless the primary external
 * storage is mounted. Every size passes through bytesToMb as a whole-MB string and is parsed back
 * to Integer.
 */
package com.telvevan.total;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;

public class TelvevanStorageSummry extends Activity {

	TextView externalText, internalText;
	ProgressBar internalProgress, externalProgress;
	Float externalTotalGb, externalFreeGb, internalTotalGb, internalFreeGb;
	Integer internalTotalMb, externalTotalMb, internalFreeMb, externalFreeMb;

	/**
	 * Integer division truncates: 1572864000 bytes gives "1500", and 1048575 bytes gives "0".
	 */
	private static String bytesToMb(Long bytes) {
		return new Long(bytes / (1024 * 1024)).toString();
	}

	private static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Adds the available space of each matching folder; for example, /mnt/sdcard and
	 * /mnt/extSdCard both match after lowercasing and are summed. listFiles is null when /mnt
	 * cannot be listed, which gives "0".
	 */
	private static String getExternalFreeMb() {
		if (isExternalStorageMounted()) {
			Long totalSpace = 0l;
			File rootDirectory = new File("/mnt");
			if (rootDirectory.listFiles() != null) {
				for (File f : rootDirectory.listFiles()) {
					if (f.isDirectory()) {
						if (f.getName().toLowerCase().contains("sd")) {
							StatFs statFs = new StatFs(f.getPath());
							long BlockSize = statFs.getBlockSize();
							long AvailBlocks = statFs.getAvailableBlocks();
							
							totalSpace += Long.parseLong(bytesToMb(new Long(AvailBlocks
									* BlockSize)));
							
						}
					}
				}
			}

			return totalSpace.toString();
		} else {
			return "0";
		}

	}

	/**
	 * Scans the same directories as getExternalFreeMb but uses the block count, so free and total
	 * cover the same set.
	 */
	private static String getExternalTotalMb() {
		if (isExternalStorageMounted()) {
			Long totalSpace = 0l;
			File rootDirectory = new File("/mnt");
			if (rootDirectory.listFiles() != null) {
				for (File f : rootDirectory.listFiles()) {
					if (f.isDirectory()) {
						if (f.getName().toLowerCase().contains("sd")) {
							StatFs statFs = new StatFs(f.getPath());
							long BlockSize = statFs.getBlockSize();
							long TotalBlocks = statFs.getBlockCount();
							
							totalSpace += Long.parseLong(bytesToMb(new Long(TotalBlocks
									* BlockSize)));
							
						}
					}
				}
			}

			return totalSpace.toString();
		} else {
			return "0";
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.storage);
		externalText = (TextView) findViewById(R.id.txtpercentageextenalmemory);
		internalText = (TextView) findViewById(R.id.txtpercentageinternalmemory);
		internalProgress = (ProgressBar) findViewById(R.id.progressBar1);
		externalProgress = (ProgressBar) findViewById(R.id.progressBar2);

		File rootDirectory = Environment.getDataDirectory();
		StatFs statFs = new StatFs(rootDirectory.getPath());
		long BlockSize = statFs.getBlockSize();
		long TotalBlocks = statFs.getBlockCount();

		// Total internal bytes are block count × block size, converted to whole MB.
		internalTotalMb = Integer.parseInt(bytesToMb(Long.valueOf(TotalBlocks
				* BlockSize)));

		externalTotalMb = Integer.parseInt(getExternalTotalMb());

		File rootDirectory1 = Environment.getDataDirectory();
		StatFs statFs1 = new StatFs(rootDirectory1.getPath());
		long BlockSize1 = statFs1.getBlockSize();
		long AvailBlocks1 = statFs1.getAvailableBlocks();

		internalFreeMb = Integer.parseInt(bytesToMb(Long
				.valueOf(AvailBlocks1 * BlockSize1)));

		externalFreeMb = Integer.parseInt(getExternalFreeMb());

		DecimalFormat df1 = new DecimalFormat("#.##");

		externalTotalGb = externalTotalMb / 1024.0f;
		externalFreeGb = externalFreeMb / 1024.0f;

		internalProgress.setMax(internalTotalMb);
		externalProgress.setMax(externalTotalMb);

		// The bars show used space: 1500 MB total with 600 MB free sets 900 of 1500.
		internalProgress.setProgress(internalTotalMb - internalFreeMb);
		externalProgress.setProgress(externalTotalMb - externalFreeMb);

		// Internal switches to GB at 1024 MB. "#.##" keeps at most two decimals and drops trailing
		// zeros, so 600 of 1500 MB shows "0.59GB / 1.46 GB" and 2048 MB shows as "2".
		if (internalTotalMb >= 1024) {

			internalTotalGb = internalTotalMb / 1024.0f;
			internalFreeGb = internalFreeMb / 1024.0f;

			internalText.setText(df1.format(internalFreeGb) + "GB" + " / "
					+ df1.format(internalTotalGb) + " GB");
		} else {

			// Below 1024 MB whole megabytes are shown, such as "600MB / 1000 MB".
			internalText.setText(internalFreeMb + "MB" + " / " + internalTotalMb
					+ " MB");
		}
		// When mounted, external storage is always shown in GB, so a 512 MB total shows "0.5 GB".
		if (isExternalStorageMounted()) {
			externalText.setText(df1.format(externalFreeGb) + " GB" + " / "
					+ df1.format(externalTotalGb) + " GB");
		} else {
			externalText.setText("Not available");
		}

	}

}
