// Stand-in for Umeng push (com.umeng.message): handles a push message that arrived. The stand-in
// has no notification bar of its own, so the base shows nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void dealWithNotificationMessage(Context context, UMessage msg) {
	}
}
