// Stand-in for the device SDK's SdkBroadLinkErrorEvent (com.jasperfect): a device failure reported
// outside a call, with its result code and MAC address.
package com.jasperfect.iot.client.sdk.event.outgoing;

public class SdkBroadLinkErrorEvent {
	private final int resultCode;
	private final String mac;

	public SdkBroadLinkErrorEvent(int resultCode, String mac) {
		this.resultCode = resultCode;
		this.mac = mac;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getMac() {
		return mac;
	}
}
