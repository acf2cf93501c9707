// Stand-in for the camera SDK's SEP2P_RESULT_WIFI_INFO (com.p2p): one 204-byte record of the
// camera's Wi-Fi list. Layout: SSID 0-63 (zero-padded), mode int at 64, auth type int at 68.
package com.p2p;

import com.utility.Convert;

public class SEP2P_RESULT_WIFI_INFO {
	static final int MY_LEN = 204;

	public static final int WEP_NONE = 0;
	public static final int WEP = 1;
	public static final int WPA_PSK_AES = 2;
	public static final int WPA_PSK_TKIP = 3;
	public static final int WPA2_PSK_AES = 4;
	public static final int WPA2_PSK_TKIP = 5;

	private String strSSID;
	private int nMode;
	private int nAuthType;

	public SEP2P_RESULT_WIFI_INFO(byte[] data) {
		strSSID = SEP2P_AppSDK.getString(data, 0, 64);
		nMode = Convert.byteArrayToInt_Little(data, 64);
		nAuthType = Convert.byteArrayToInt_Little(data, 68);
	}

	static byte[] toBytes(String ssid, int mode, int authType) {
		byte[] byts = new byte[MY_LEN];
		SEP2P_AppSDK.putString(byts, 0, 64, ssid);
		SEP2P_AppSDK.putInt(byts, 64, mode);
		SEP2P_AppSDK.putInt(byts, 68, authType);
		return byts;
	}

	public String getSSID() {
		return strSSID;
	}

	public int getAuthType() {
		return nAuthType;
	}

	public int getMode() {
		return nMode;
	}
}
