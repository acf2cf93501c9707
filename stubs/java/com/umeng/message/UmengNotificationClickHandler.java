// Stand-in for Umeng push (com.umeng.message): handles a click on a push notification. The
// stand-in shows no notifications, so nothing calls these and the bases do nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, UMessage msg) {
	}

	public void launchApp(Context context, UMessage msg) {
	}

	public void openUrl(Context context, UMessage msg) {
	}

	public void openActivity(Context context, UMessage msg) {
	}

	public void handleMessage(Context context, UMessage msg) {
	}
}
