package com.telvevan.scan;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Static file helpers.
 */
public final class FileUtils {
	private FileUtils() {
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	/** True when the folder is there, or was made with its parents. */
	public static boolean createDirectory(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static boolean deleteFile(String path) {
		return new File(path).delete();
	}

	/** Copies src over dst. */
	public static boolean copyFile(String src, String dst) {
		try {
			return copy(new FileInputStream(src), dst);
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies the asset over dst. */
	public static boolean copyFromAssets(Context context, String asset, String dst) {
		try {
			return copy(context.getAssets().open(asset), dst);
		} catch (IOException e) {
			return false;
		}
	}

	/** Copies the stream over dst, making dst's folder when missing, and closes the stream. */
	public static boolean copy(InputStream in, String dst) throws IOException {
		try {
			File parent = new File(dst).getParentFile();
			if (parent != null)
				parent.mkdirs();
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) > 0)
					out.write(buffer, 0, length);
			} finally {
				out.close();
			}
			return true;
		} finally {
			in.close();
		}
	}
}
