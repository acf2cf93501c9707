// Stand-in for the camera SDK's MSG_GET_SDCARD_REC_PARAM_RESP (com.p2p): the SD-card recording
// settings. Layout (little-endian ints): cover when full 0, record length 4, record by time 8,
// card status 12 (0 = no card), total space 16, free space 20.
package com.p2p;

import com.utility.Convert;

public class MSG_GET_SDCARD_REC_PARAM_RESP {
	static final int MY_LEN = 24;
	private int bRecordCoverInSDCard;
	private int nSDCardStatus;
	private int nSDTotalSpace;
	private int nSDFreeSpace;

	public MSG_GET_SDCARD_REC_PARAM_RESP(byte[] data) {
		bRecordCoverInSDCard = Convert.byteArrayToInt_Little(data, 0);
		nSDCardStatus = Convert.byteArrayToInt_Little(data, 12);
		nSDTotalSpace = Convert.byteArrayToInt_Little(data, 16);
		nSDFreeSpace = Convert.byteArrayToInt_Little(data, 20);
	}

	static byte[] toBytes(int bRecordCoverInSDCard, int nRecordTimeLen, int bRecordTime, int nSDCardStatus,
			int nSDTotalSpace, int nSDFreeSpace) {
		byte[] byts = new byte[MY_LEN];
		SEP2P_AppSDK.putInt(byts, 0, bRecordCoverInSDCard);
		SEP2P_AppSDK.putInt(byts, 4, nRecordTimeLen);
		SEP2P_AppSDK.putInt(byts, 8, bRecordTime);
		SEP2P_AppSDK.putInt(byts, 12, nSDCardStatus);
		SEP2P_AppSDK.putInt(byts, 16, nSDTotalSpace);
		SEP2P_AppSDK.putInt(byts, 20, nSDFreeSpace);
		return byts;
	}

	public int getbRecordCoverInSDCard() {
		return bRecordCoverInSDCard;
	}

	public int getnSDCardStatus() {
		return nSDCardStatus;
	}

	public int getnSDFreeSpace() {
		return nSDFreeSpace;
	}

	public int getnSDTotalSpace() {
		return nSDTotalSpace;
	}
}
