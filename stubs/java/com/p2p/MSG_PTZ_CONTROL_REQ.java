// Stand-in for the camera SDK's MSG_PTZ_CONTROL_REQ (com.p2p): control command at 0, its
// parameter at 1, bytes 2-7 reserved.
package com.p2p;

public class MSG_PTZ_CONTROL_REQ {
	static final int MY_LEN = 8;

	public static byte[] toBytes(byte nCtrlCmd, byte nCtrlParam) {
		byte[] byts = new byte[MY_LEN];
		byts[0] = nCtrlCmd;
		byts[1] = nCtrlParam;
		return byts;
	}
}
