// Stand-in for Umeng push (com.umeng.message): the device's push registration id, blank until
// PushAgent.enable registered the device.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	public static String getRegistrationId(Context context) {
		return PushAgent.prefs(context).getString(PushAgent.KEY_REGISTRATION_ID, "");
	}
}
