/*
 * Wraps a receiver registered in code for the screen-on and screen-off broadcasts, which Android
 * delivers only to receivers registered this way. It forwards each broadcast to the listener set
 * last.
 */
package com.ixtatra.android.smartmgr.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Reports the screen turning on and off to one listener while registered.
 */
public class ScreenObserver {

	private Context context;
	private ScreenStateListener listener;

	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_SCREEN_ON.equals(action)) {
				listener.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				listener.onScreenOff();
			}
		}
	};

	public ScreenObserver(Context context) {
		this.context = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		// The listener is set before registering because the receiver calls it with no null check.
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(screenReceiver, filter);
	}

	public void stopScreenStateUpdate() {
		// Call this only after requestScreenStateUpdate. Unregistering a receiver that is not
		// registered throws IllegalArgumentException.
		context.unregisterReceiver(screenReceiver);
	}

	public interface ScreenStateListener {
		void onScreenOn();

		void onScreenOff();
	}
}
