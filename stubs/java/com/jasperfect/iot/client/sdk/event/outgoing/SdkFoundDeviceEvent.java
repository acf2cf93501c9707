// Stand-in for the device SDK's SdkFoundDeviceEvent (com.jasperfect): posted on EventBus when the
// Wi-Fi set-up search found a device.
package com.jasperfect.iot.client.sdk.event.outgoing;

import com.ixtatra.smartmgr.entities.db.Device;

public class SdkFoundDeviceEvent {
	private final Device device;

	public SdkFoundDeviceEvent(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
