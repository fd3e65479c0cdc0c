/*
 * Storage helpers: asking the media scanner to rescan SD-like mount points, checking the mount
 * state, deleting a directory tree, testing a path, and XOR-transforming a byte buffer in place
 * with the FolderLockConfig modes.
 */
package com.telvevan.total.folderlock;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Environment;

import java.io.File;

public final class StorageUtils {

	public static int counter = 0;

	public static void rescanSdCards(Context context) {
		File[] files = new File("/mnt").listFiles();

		if (files != null) {
			// Only directories under /mnt whose lowercase name contains "sd" are scanned; if /mnt
			// can't be listed, nothing happens.
			for (File file : new File("/mnt").listFiles()) {
				if (file.isDirectory()) {
					if (file.getName().toLowerCase().contains("sd")) {
						// the platform's scan request: apps may not send the protected MEDIA_MOUNTED
						MediaScannerConnection.scanFile(context, new String[] { file.getPath() }, null, null);
					}
				}
			}
		}
	}

	public static boolean isStorageMounted() {
		// Only a read-write mount counts; a read-only mount gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean deleteRecursively(File f) {
		boolean result = false;
		try {
			File[] files = f.listFiles();
			if (files != null) {
				for (File c : files) {
					if (c.isDirectory()) {
						deleteRecursively(c);
					} else {
						c.delete();
					}
				}
			}
			f.delete();
			// Children go depth first so each directory is empty before its own delete; failed
			// deletes are ignored, so true means only that no exception was thrown.
			result = true;
		} catch (Exception ex) {

		}
		return result;
	}

	public static boolean fileExists(String file) {
		return new File(file).exists();
	}

	// XORs the first len bytes in place; an unknown mode or an error yields null
	public static byte[] xorTransform(byte[] data, int len, int mode) {
		byte[] result = null;
		try {
			result = data;
			// With len 0 the loop never runs, so data comes back unchanged even for an unknown
			// mode; a len past data.length changes earlier bytes before the catch returns null.
			for (int i = 0; i < len; i++) {
				if (mode == FolderLockConfig.XOR_MODE_ENCRYPT) {
					result[i] ^= (byte) '\156';
					result[i] ^= (byte) '\170';
					result[i] ^= (byte) '\142';
					result[i] ^= (byte) '\153';
				} else if (FolderLockConfig.XOR_MODE_DECRYPT == mode) {
					// The same four XORs in reverse order, so a byte b encrypted then decrypted
					// becomes b ^ k ^ k = b.
					result[i] ^= (byte) '\153';
					result[i] ^= (byte) '\142';
					result[i] ^= (byte) '\170';
					result[i] ^= (byte) '\156';
				} else {
					result = null;
					break;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = null;
		}
		return result;
	}
}
