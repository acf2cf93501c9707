// Stand-in for the camera SDK's MSG_CONNECT_STATUS (com.p2p): the connect status, a little-endian
// int at 0 (2 online, 6 device not online, 8 wrong user or password, 11 connected).
package com.p2p;

import com.utility.Convert;

public class MSG_CONNECT_STATUS {
	private int nConnectStatus;

	public MSG_CONNECT_STATUS(byte[] data) {
		nConnectStatus = Convert.byteArrayToInt_Little(data, 0);
	}

	public int getConnectStatus() {
		return nConnectStatus;
	}
}
