// Stand-in for the device SDK's SdkDeviceStatusUpdateEvent (com.jasperfect): posted on EventBus
// when a watched device's status changed.
package com.jasperfect.iot.client.sdk.event.outgoing;

import com.ixtatra.smartmgr.entities.db.Device;

public class SdkDeviceStatusUpdateEvent {
	private final Device device;

	public SdkDeviceStatusUpdateEvent(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}
}
