// Stand-in for the device SDK's CloudLinkInfo (com.jasperfect): how the SDK reaches a cloud, an
// account with its security key and the TCP servers to use.
package com.jasperfect.iot.wifi.initiator.easylink.dto;

import java.util.ArrayList;
import java.util.List;

public class CloudLinkInfo {
	private final String did;
	private final String securityKey;
	private final List<IpLinkInfo> tcpServers = new ArrayList<IpLinkInfo>();

	public CloudLinkInfo(String did, String securityKey) {
		this.did = did;
		this.securityKey = securityKey;
	}

	public CloudLinkInfo addTcpServer(IpLinkInfo server) {
		tcpServers.add(server);
		return this;
	}
}
