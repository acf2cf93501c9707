// Stand-in for the device SDK's SdkDeviceUpdateEvent (com.jasperfect): posted on EventBus when a
// device found by the Wi-Fi set-up hands over its key and password.
package com.jasperfect.iot.client.sdk.event.outgoing;

import com.ixtatra.smartmgr.entities.db.Device;

public class SdkDeviceUpdateEvent {
	private final Device device;

	public SdkDeviceUpdateEvent(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
