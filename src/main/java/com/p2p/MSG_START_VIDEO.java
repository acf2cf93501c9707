/*
 * Builds the 16-byte start-video request: the codec ID goes in bytes 0 to 3 and nVideoResp in 4 to
 * 7, and the remaining eight bytes stay zero.
 */
package com.p2p;

import com.utility.Convert;

import java.util.Arrays;

public class MSG_START_VIDEO {
	public final static int MY_LEN = 16;

	public static byte[] toBytes(int nVideoCodecID, int nVideoResp) {

		byte [] byts;
		byts = new byte[MSG_START_VIDEO.MY_LEN];
		Arrays.fill(byts, (byte)0);
		System.arraycopy(Convert.intToByteArray_Little(nVideoCodecID), 0, byts, 0, 4);
		System.arraycopy(Convert.intToByteArray_Little(nVideoResp), 0, byts, 4, 4);
		return byts;
	}
}
