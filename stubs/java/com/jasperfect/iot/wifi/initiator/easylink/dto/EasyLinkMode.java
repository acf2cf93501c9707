// Stand-in for the device SDK's EasyLinkMode (com.jasperfect): the Wi-Fi set-up protocol version.
package com.jasperfect.iot.wifi.initiator.easylink.dto;

public enum EasyLinkMode {
	V3
}
