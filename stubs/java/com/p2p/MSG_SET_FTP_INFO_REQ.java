// Stand-in for the camera SDK's MSG_SET_FTP_INFO_REQ (com.p2p). Layout: server 0-63, user
// 64-127, password 128-191, directory 192-319 (zero-padded text), then little-endian ints port
// 320, mode 324, upload interval 328.
package com.p2p;

public class MSG_SET_FTP_INFO_REQ {
	static final int MY_LEN = 332;

	public static byte[] toBytes(String svr, String user, String pwd, String dir, int port, int mode,
			int uploadInterval) {
		byte[] byts = new byte[MY_LEN];
		SEP2P_AppSDK.putString(byts, 0, 64, svr);
		SEP2P_AppSDK.putString(byts, 64, 64, user);
		SEP2P_AppSDK.putString(byts, 128, 64, pwd);
		SEP2P_AppSDK.putString(byts, 192, 128, dir);
		SEP2P_AppSDK.putInt(byts, 320, port);
		SEP2P_AppSDK.putInt(byts, 324, mode);
		SEP2P_AppSDK.putInt(byts, 328, uploadInterval);
		return byts;
	}
}
