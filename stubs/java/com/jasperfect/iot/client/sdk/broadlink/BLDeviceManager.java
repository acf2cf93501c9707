// Stand-in for the device SDK's BLDeviceManager (com.jasperfect): IR learning on a hub. studyRm
// puts the hub at a MAC into learning mode (an offline hub refuses with a BroadLinkException); the
// next getRmCode hands back the code it learned (hex of the MAC and a running count) and ends
// learning. Without learning the code is blank.
package com.jasperfect.iot.client.sdk.broadlink;

import cn.com.broadlink.blnetwork.BLNetwork;

import com.jasperfect.iot.client.sdk.broadlink.exception.BroadLinkException;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public enum BLDeviceManager {
	INSTANCE;

	private final BLNetwork blNetwork = new BLNetwork();
	private final Set<String> learning = new HashSet<String>();
	private final Set<String> offline = new HashSet<String>();
	private int learned = 0;

	public BLNetwork getBlNetwork() {
		return blNetwork;
	}

	public synchronized void studyRm(String mac, boolean b) {
		if (offline.contains(mac)) {
			throw new BroadLinkException(-1, mac, "device offline");
		}
		learning.add(mac);
	}

	public synchronized String getRmCode(String mac, boolean b) {
		if (!learning.remove(mac)) {
			return "";
		}
		learned++;
		return String.valueOf(mac).replace(":", "").toLowerCase() + String.format("%08x", learned);
	}

	/** Stand-in hook for tests: the hubs at these MACs are offline (none after a call without MACs). */
	public synchronized void setOffline(String... macs) {
		offline.clear();
		offline.addAll(Arrays.asList(macs));
	}
}
