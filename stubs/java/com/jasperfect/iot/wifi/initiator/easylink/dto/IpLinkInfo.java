// Stand-in for the device SDK's IpLinkInfo (com.jasperfect): one server address of a CloudLinkInfo.
package com.jasperfect.iot.wifi.initiator.easylink.dto;

public class IpLinkInfo {
	private final String host;
	private final int port;
	private final String user;
	private final String pwd;

	public IpLinkInfo(String host, int port, String user, String pwd) {
		this.host = host;
		this.port = port;
		this.user = user;
		this.pwd = pwd;
	}
}
