// Stand-in for the camera SDK's com.utility.Convert: little-endian byte helpers.
package com.utility;

public class Convert {

	/** Reads up to 4 bytes from offset, low byte first; a shorter tail gives the bytes there are. */
	public static int byteArrayToInt_Little(byte[] data, int offset) {
		int value = 0;
		for (int i = 0; i < 4 && offset + i < data.length; i++) {
			value |= (data[offset + i] & 0xff) << (8 * i);
		}
		return value;
	}

	public static int byteArrayToInt_Little(byte[] data) {
		return byteArrayToInt_Little(data, 0);
	}

	public static byte[] intToByteArray_Little(int value) {
		return new byte[] { (byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24) };
	}

	/** The text up to the first zero byte, in the platform charset. */
	public static String bytesToString(byte[] data) {
		int len = 0;
		while (len < data.length && data[len] != 0) {
			len++;
		}
		return new String(data, 0, len);
	}
}
