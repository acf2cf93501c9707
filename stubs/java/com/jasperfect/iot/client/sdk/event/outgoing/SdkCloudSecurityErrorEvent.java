// Stand-in for the device SDK's SdkCloudSecurityErrorEvent (com.jasperfect): the cloud refused the
// security key.
package com.jasperfect.iot.client.sdk.event.outgoing;

public class SdkCloudSecurityErrorEvent {
}
