/*
 * Posts a runnable to the main looper after 1000 / 60 = 16 ms by integer division; each call
 * schedules a single run, so animations request every frame anew.
 */
package com.ixtatra.android.smartmgr.widget.swithbutton;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs animation steps on the main thread, one frame (about 16 ms) after they are requested.
 */
public class FrameAnimationController {
	private static final int FRAME_DELAY = 1000 / 60;
	private static final Handler handler = new Handler(Looper.getMainLooper());

	public static void requestAnimationFrame(Runnable runnable) {
		handler.postDelayed(runnable, FRAME_DELAY);
	}
}
