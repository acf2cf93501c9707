// Stand-in for the camera SDK's INIT_STR (com.p2p): one init string for SEP2P_Initialize.
package com.p2p;

public class INIT_STR {
	String type;
	String initString;

	public INIT_STR(String type, String initString) {
		this.type = type;
		this.initString = initString;
	}
}
