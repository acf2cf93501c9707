// Stand-in for the device SDK's SdkDeviceExecProgressEvent (com.jasperfect): posted on EventBus
// each time SdkDeviceManager.execute finished an item, cur of total.
package com.jasperfect.iot.client.sdk.event.outgoing;

public class SdkDeviceExecProgressEvent {
	private final int cur;
	private final int total;

	public SdkDeviceExecProgressEvent(int cur, int total) {
		this.cur = cur;
		this.total = total;
	}

	public int getCur() {
		return cur;
	}

	public int getTotal() {
		return total;
	}
}
