// Stand-in for the camera SDK's MSG_SET_USER_INFO_REQ (com.p2p). Layout, 64 zero-padded bytes
// each: visitor 0, visitor password 64, admin 128, admin password 192.
package com.p2p;

public class MSG_SET_USER_INFO_REQ {
	static final int MY_LEN = 256;

	public static byte[] toBytes(String visitor, String visitorPwd, String admin, String adminPwd) {
		byte[] byts = new byte[MY_LEN];
		SEP2P_AppSDK.putString(byts, 0, 64, visitor);
		SEP2P_AppSDK.putString(byts, 64, 64, visitorPwd);
		SEP2P_AppSDK.putString(byts, 128, 64, admin);
		SEP2P_AppSDK.putString(byts, 192, 64, adminPwd);
		return byts;
	}
}
