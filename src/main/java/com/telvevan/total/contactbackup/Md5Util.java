/*
 * Returns the MD5 digest of a byte array as 32 lowercase hex characters. Null input gives an empty
 * string, and so does a missing MD5 algorithm.
 */
package com.telvevan.total.contactbackup;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Md5Util {

	public static String md5Hex(byte[] bytes) {
		if (bytes == null)
			return "";
		MessageDigest md;
		String digestValue = "";
		try {
			md = MessageDigest.getInstance("MD5");
			md.update(bytes, 0, bytes.length);
			byte[] digest = md.digest();
			StringBuilder hex = new StringBuilder(2 * digest.length);
			for (byte b : digest) {
				// The high nibble comes first, then the low nibble, so byte 0x0A becomes "0A"
				// before lowercasing.
				hex.append("0123456789ABCDEF".charAt((b & 0xF0) >> 4))
						.append("0123456789ABCDEF".charAt(b & 0x0F));
			}
			digestValue = hex.toString().toLowerCase();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return digestValue;
	}
}
