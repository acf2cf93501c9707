// Stand-in for the camera SDK's audio codec (com.utility.SE_AudioCodec). The stand-in camera
// (com.p2p.SEP2P_AppSDK) works in plain PCM, so every codec type passes the samples through.
package com.utility;

public class SE_AudioCodec {
	private static int nextHandle = 0;

	public static synchronized void SEAudio_Create(short codecType, int[] handle) {
		handle[0] = nextHandle++;
	}

	public static void SEAudio_Destroy(int[] handle) {
		handle[0] = -1;
	}

	public static void SEAudio_Encode(int handle, byte[] in, int inLen, byte[] out, int[] outLen) {
		outLen[0] = copy(in, inLen, out);
	}

	public static void SEAudio_Decode(int handle, byte[] in, int inLen, byte[] out, int[] outLen) {
		outLen[0] = copy(in, inLen, out);
	}

	private static int copy(byte[] in, int inLen, byte[] out) {
		int len = Math.min(inLen, out.length);
		System.arraycopy(in, 0, out, 0, len);
		return len;
	}
}
