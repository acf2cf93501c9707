/*
 * Hashes a string with MessageDigest MD5 and gives the digest as hex text. The 16-character
 * variant is built on the 32-character one.
 */
package com.ixtatra.smartmgr.common.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {
	/**
	 * Lower-case hex MD5 of the UTF-8 bytes, 32 characters.
	 */
	public static String Md5_32(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a signed byte into 0–255, so -1 prints as "ff" and not
				// as "ffffffff".
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Both checked exceptions are rethrown unchecked, so callers need no throws clause.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The 16-character form: the middle characters 8 to 24 of the 32-character MD5.
	 */
	public static String Md5_16(String text) {
		return Md5_32(text).substring(8, 24);
	}
}
