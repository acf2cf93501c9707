// Stand-in for the camera SDK's MSG_SET_CURRENT_WIFI_REQ (com.p2p). Layout: enable int 0, SSID
// 4-67, ints mode 68, auth type 72, WEP encrypt 76, WEP key format 80, WEP default key 84, WEP
// keys 1-4 at 88/152/216/280 (64 bytes each), their bit counts at 344/348/352/356, WPA key
// 360-423.
package com.p2p;

public class MSG_SET_CURRENT_WIFI_REQ {
	static final int MY_LEN = 424;

	public static byte[] toBytes(int bEnable, String ssid, int mode, int authType, int wepEncrypt, int wepKeyFormat,
			int wepDefaultKey, String key1, String key2, String key3, String key4, int key1Bits, int key2Bits,
			int key3Bits, int key4Bits, String wpaPsk) {
		byte[] byts = new byte[MY_LEN];
		SEP2P_AppSDK.putInt(byts, 0, bEnable);
		SEP2P_AppSDK.putString(byts, 4, 64, ssid);
		SEP2P_AppSDK.putInt(byts, 68, mode);
		SEP2P_AppSDK.putInt(byts, 72, authType);
		SEP2P_AppSDK.putInt(byts, 76, wepEncrypt);
		SEP2P_AppSDK.putInt(byts, 80, wepKeyFormat);
		SEP2P_AppSDK.putInt(byts, 84, wepDefaultKey);
		SEP2P_AppSDK.putString(byts, 88, 64, key1);
		SEP2P_AppSDK.putString(byts, 152, 64, key2);
		SEP2P_AppSDK.putString(byts, 216, 64, key3);
		SEP2P_AppSDK.putString(byts, 280, 64, key4);
		SEP2P_AppSDK.putInt(byts, 344, key1Bits);
		SEP2P_AppSDK.putInt(byts, 348, key2Bits);
		SEP2P_AppSDK.putInt(byts, 352, key3Bits);
		SEP2P_AppSDK.putInt(byts, 356, key4Bits);
		SEP2P_AppSDK.putString(byts, 360, 64, wpaPsk);
		return byts;
	}
}
