// Stand-in for the device SDK's SdkSyncCloudDeviceErrorEvent (com.jasperfect): syncing devices with
// the cloud failed (code -99: bad security key).
package com.jasperfect.iot.client.sdk.event.outgoing;

public class SdkSyncCloudDeviceErrorEvent {
	private final int code;
	private final String msg;

	public SdkSyncCloudDeviceErrorEvent(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
