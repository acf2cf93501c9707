package com.p2p;

import com.utility.Convert;

import java.util.Arrays;

public class MSG_START_AUDIO {
	/**
	 * Callers always get a zero-filled buffer of exactly this size.
	 */
	public final static int MY_LEN = 16;

	public static byte[] toBytes(int nAudioCodecID) {
		byte [] byts;
		byts = new byte[MSG_START_AUDIO.MY_LEN];
		Arrays.fill(byts, (byte)0);
		Convert.intToByteArray_Little(nAudioCodecID);
		return byts;
	}
}
