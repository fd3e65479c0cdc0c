package com.telvevan.scan;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a file.
 */
public final class HashUtils {
	private HashUtils() {
	}

	/** The raw 16-byte MD5 of the file, or null when it can't be read. */
	public static byte[] computeHash(String path) {
		try {
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(path);
			try {
				byte[] buffer = new byte[8192];
				int length;
				while ((length = in.read(buffer)) > 0)
					md5.update(buffer, 0, length);
			} finally {
				in.close();
			}
			return md5.digest();
		} catch (IOException e) {
			return null;
		} catch (NoSuchAlgorithmException e) {
			return null;
		}
	}

	/** The MD5 of the file as 32 lower-case hex digits, or null when it can't be read. */
	public static String getFileHash(String path) {
		byte[] hash = computeHash(path);
		if (hash == null)
			return null;
		StringBuilder hex = new StringBuilder();
		for (byte b : hash)
			hex.append(String.format("%02x", b & 0xff));
		return hex.toString();
	}
}
