// Stand-in for Umeng push (com.umeng.message): enable registers the device (a registration id kept
// in the app's preferences), aliases are kept per type, and deliver (a stand-in hook for tests)
// hands a push message to the message handler on the main looper while push is enabled.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
	static final String KEY_REGISTRATION_ID = "registration_id";
	private static PushAgent instance;

	private final Context context;
	private final Set<String> aliases = new HashSet<String>();
	private boolean enabled;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		// One agent per application.
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}

	/** Nothing to record in the stand-in. */
	public void onAppStart() {
	}

	/**
	 * The id is a random 32-character hex string made at once and kept in preferences; the real
	 * agent registers with Umeng's servers in the background, so there the id may not be ready
	 * right after enable.
	 */
	public synchronized void enable() {
		enabled = true;
		SharedPreferences prefs = prefs(context);
		if (!prefs.contains(KEY_REGISTRATION_ID)) {
			prefs.edit().putString(KEY_REGISTRATION_ID, UUID.randomUUID().toString().replace("-", "")).commit();
		}
	}

	public synchronized void disable() {
		enabled = false;
	}

	/** False while the device is not registered. */
	public synchronized boolean addAlias(String alias, String type) {
		if (!prefs(context).contains(KEY_REGISTRATION_ID)) {
			return false;
		}
		aliases.add(type + ":" + alias);
		return true;
	}

	public synchronized boolean removeAlias(String alias, String type) {
		return aliases.remove(type + ":" + alias);
	}

	public synchronized void setMessageHandler(UmengMessageHandler messageHandler) {
		this.messageHandler = messageHandler;
	}

	public synchronized void setNotificationClickHandler(UmengNotificationClickHandler notificationClickHandler) {
		this.notificationClickHandler = notificationClickHandler;
	}

	/** Stand-in hook for tests: a push message arrives. */
	public static void deliver(Context context, final UMessage msg) {
		final PushAgent agent = getInstance(context);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UmengMessageHandler handler;
				synchronized (agent) {
					handler = agent.enabled ? agent.messageHandler : null;
				}
				if (handler != null) {
					handler.dealWithNotificationMessage(agent.context, msg);
				}
			}
		});
	}
}
