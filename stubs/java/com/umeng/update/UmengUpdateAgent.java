// Stand-in for Umeng's update service (com.umeng.update): an update service that knows of no newer
// version, so every check answers the listener "no update" (1) on the main looper.
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static final int NO_UPDATE = 1;
	private static UmengUpdateListener listener;

	public static synchronized void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/**
	 * The context is ignored and no server is asked; the real agent queries Umeng's update
	 * service.
	 */
	public static void update(Context context) {
		check();
	}

	public static void forceUpdate(Context context) {
		check();
	}

	/** Only called for an offered update, which the stand-in never has. */
	public static void showUpdateDialog(Context context, UpdateResponse updateInfo) {
	}

	private static void check() {
		final UmengUpdateListener l;
		synchronized (UmengUpdateAgent.class) {
			l = listener;
		}
		if (l == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				l.onUpdateReturned(NO_UPDATE, null);
			}
		});
	}
}
