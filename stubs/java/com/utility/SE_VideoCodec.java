// Stand-in for the camera SDK's video decoder (com.utility.SE_VideoCodec). It decodes the frames
// the stand-in camera (com.p2p.SEP2P_AppSDK) streams: width and height as little-endian ints,
// then width*height RGB565 pixels, two bytes each, low byte first.
package com.utility;

public class SE_VideoCodec {
	private static int nextHandle = 0;

	public static synchronized void SEVideo_Create(short codecType, int[] handle) {
		handle[0] = nextHandle++;
	}

	public static void SEVideo_Destroy(int[] handle) {
		handle[0] = -1;
	}

	/**
	 * inOutLen holds the room in outRgb565 and comes back with the bytes written. Returns that
	 * count, or -1 when the frame is cut short or does not fit.
	 */
	public static int SEVideo_Decode2RGB565(int handle, byte[] in, int inLen, byte[] outRgb565, int[] inOutLen,
			int[] width, int[] height) {
		if (inLen < 8) {
			return -1;
		}
		int w = Convert.byteArrayToInt_Little(in, 0);
		int h = Convert.byteArrayToInt_Little(in, 4);
		int size = w * h * 2;
		if (w <= 0 || h <= 0 || inLen < 8 + size || inOutLen[0] < size) {
			return -1;
		}
		System.arraycopy(in, 8, outRgb565, 0, size);
		width[0] = w;
		height[0] = h;
		inOutLen[0] = size;
		return size;
	}
}
