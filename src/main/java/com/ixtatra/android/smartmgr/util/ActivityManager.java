/*
 * Singleton created on first use that holds a stack of activities. addActivity prunes finishing
 * entries before it pushes, and exitApp pops and finishes all of them.
 */
package com.ixtatra.android.smartmgr.util;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Keeps every started activity so the app can close all of them at once.
 */
public class ActivityManager {

	private static ActivityManager instance;

	private Stack<Activity> activityStack = new Stack<Activity>();

	public static synchronized ActivityManager getAppManager() {
		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Walks from the top down, so removing an entry does not shift entries that are still to
		// be checked.
		for (int i = activityStack.size() - 1; i >= 0; i--) {
			if (activityStack.get(i).isFinishing()) {
				activityStack.remove(i);
			}
		}
		activityStack.add(activity);
	}

	/**
	 * Finishes every kept activity, the newest first, and forgets them.
	 */
	public void exitApp(Context context) {
		while (!activityStack.isEmpty()) {
			Activity activity = activityStack.pop();
			// Activities that are already finishing are just dropped.
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
