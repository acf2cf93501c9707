// Stand-in for the camera SDK's STREAM_HEAD (com.p2p): the 24-byte head of each stream frame.
// Layout (little-endian): codec id at 0, parameter at 4 (0 = frame decodes on its own), data
// length at 8, bytes 12-15 reserved, timestamp in ms at 16 (8 bytes).
package com.p2p;

import com.utility.Convert;

public class STREAM_HEAD {
	static final int MY_LEN = 24;
	private int nCodecID;
	private int nParameter;
	private int nStreamDataLen;
	private long nTimestamp;

	public void setData(byte[] data) {
		nCodecID = Convert.byteArrayToInt_Little(data, 0);
		nParameter = Convert.byteArrayToInt_Little(data, 4);
		nStreamDataLen = Convert.byteArrayToInt_Little(data, 8);
		nTimestamp = (Convert.byteArrayToInt_Little(data, 16) & 0xffffffffL)
				| ((long) Convert.byteArrayToInt_Little(data, 20) << 32);
	}

	static byte[] toBytes(int codecID, byte[] payload, long timestamp) {
		byte[] byts = new byte[MY_LEN + payload.length];
		SEP2P_AppSDK.putInt(byts, 0, codecID);
		SEP2P_AppSDK.putInt(byts, 8, payload.length);
		SEP2P_AppSDK.putInt(byts, 16, (int) timestamp);
		SEP2P_AppSDK.putInt(byts, 20, (int) (timestamp >>> 32));
		System.arraycopy(payload, 0, byts, MY_LEN, payload.length);
		return byts;
	}

	public int getCodecID() {
		return nCodecID;
	}

	public int getParameter() {
		return nParameter;
	}

	public int getStreamDataLen() {
		return nStreamDataLen;
	}

	public long getTimestamp() {
		return nTimestamp;
	}
}
