// Stand-in for the camera SDK's MSG_SET_SDCARD_REC_PARAM_REQ (com.p2p). Layout (little-endian
// ints): cover when full 0, record length 4, record by time 8.
package com.p2p;

public class MSG_SET_SDCARD_REC_PARAM_REQ {
	static final int MY_LEN = 12;

	public static byte[] toBytes(int bRecordCoverInSDCard, int nRecordTimeLen, int bRecordTime) {
		byte[] byts = new byte[MY_LEN];
		SEP2P_AppSDK.putInt(byts, 0, bRecordCoverInSDCard);
		SEP2P_AppSDK.putInt(byts, 4, nRecordTimeLen);
		SEP2P_AppSDK.putInt(byts, 8, bRecordTime);
		return byts;
	}
}
