/*
 * Starts a device sync request as a side effect of construction. It reads the device id, security
 * key and server host from UserPreferences, builds a GET URL on port 6767 with uid and security
 * query parameters, and delivers the response to the given handler.
 */
package com.ixtatra.android.smartmgr.util;

import android.content.Context;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;

import de.devland.esperandro.Esperandro;

public class MessageAction {
	Context context;

	public MessageAction(Context context, final HttpHandler actionHandler) {
	    LogFactory.createLog().d("getmessageaction");
		this.context = context;
		UserPreferences preferences = Esperandro.getPreferences(
				UserPreferences.class, context);
		String dId = preferences.deviceId();
		String securityKey = preferences.securityKey();
		// The stored address is used as a bare host, and the scheme and port are added here.
		String serverAddress="http://"+preferences.serverAddress()+":6767";
		String securityurl = "uid=" + dId + "&security=" + securityKey;
		String url = serverAddress + "/dev/sync?" + securityurl;
		new HttpConnectionUtil(actionHandler).get(url);
	}

}
