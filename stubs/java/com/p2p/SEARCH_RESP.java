// Stand-in for the camera SDK's SEARCH_RESP (com.p2p): one camera found by the LAN search.
// Layout: DID 0-63, IP address 64-79, MAC address 80-103, product type 104-111, zero-padded text.
package com.p2p;

public class SEARCH_RESP {
	static final int MY_LEN = 112;
	private String strDID;
	private String strIpAddr;
	private String strMacAddr;
	private String strProductType;

	public SEARCH_RESP(byte[] data) {
		strDID = SEP2P_AppSDK.getString(data, 0, 64);
		strIpAddr = SEP2P_AppSDK.getString(data, 64, 16);
		strMacAddr = SEP2P_AppSDK.getString(data, 80, 24);
		strProductType = SEP2P_AppSDK.getString(data, 104, 8);
	}

	static byte[] toBytes(String did, String ipAddr, String macAddr, String productType) {
		byte[] byts = new byte[MY_LEN];
		SEP2P_AppSDK.putString(byts, 0, 64, did);
		SEP2P_AppSDK.putString(byts, 64, 16, ipAddr);
		SEP2P_AppSDK.putString(byts, 80, 24, macAddr);
		SEP2P_AppSDK.putString(byts, 104, 8, productType);
		return byts;
	}

	public String getDID() {
		return strDID;
	}

	public String getIpAddr() {
		return strIpAddr;
	}

	public String getMacAddr() {
		return strMacAddr;
	}

	public String getProductType() {
		return strProductType;
	}
}
