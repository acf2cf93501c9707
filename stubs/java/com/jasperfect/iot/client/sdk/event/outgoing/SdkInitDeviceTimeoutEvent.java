// Stand-in for the device SDK's SdkInitDeviceTimeoutEvent (com.jasperfect): posted on EventBus when
// the Wi-Fi set-up search time is over.
package com.jasperfect.iot.client.sdk.event.outgoing;

public class SdkInitDeviceTimeoutEvent {
}
