// Stand-in for the device SDK's BroadLinkException (com.jasperfect): a failure reported by a
// device, with its result code and MAC address.
package com.jasperfect.iot.client.sdk.broadlink.exception;

public class BroadLinkException extends RuntimeException {
	private final int resultCode;
	private final String mac;

	public BroadLinkException(int resultCode, String mac, String message) {
		super(message);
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
