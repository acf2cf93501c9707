/*
 * Decodes Base64 bytes with the JDK MIME decoder, which also ignores any other byte outside the
 * Base64 alphabet.
 */
package com.ixtatra.android.smartmgr.util;

import java.util.Base64;

public class BASE64Decoder {

	/**
	 * Line breaks in the input are skipped, as in the sun.misc decoder.
	 */
	public byte[] decode(byte[] data) {
		return Base64.getMimeDecoder().decode(data);
	}
}
