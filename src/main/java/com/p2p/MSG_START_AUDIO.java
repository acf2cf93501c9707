package com.p2p;

import com.utility.Convert;

import java.util.Arrays;

public class MSG_START_AUDIO {
	/**
	 * Callers always get a buffer of exactly this size, zero-filled apart from the codec ID.
	 */
	public final static int MY_LEN = 16;

	public static byte[] toBytes(int nAudioCodecID) {
		byte [] byts;
		byts = new byte[MSG_START_AUDIO.MY_LEN];
		Arrays.fill(byts, (byte)0);
		byte[] codec = Convert.intToByteArray_Little(nAudioCodecID);
		System.arraycopy(codec, 0, byts, 0, codec.length);
		return byts;
	}
}
