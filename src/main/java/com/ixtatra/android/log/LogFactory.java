/*
 * Returns a new CommonLog on every call, with either the default tag or the tag the caller gives.
 */
package com.ixtatra.android.log;

public class LogFactory {
	private static final String DEFAULT_TAG = "smartmgr";

	public static CommonLog createLog() {
		return new CommonLog(DEFAULT_TAG);
	}

	public static CommonLog createLog(String tag) {
		return new CommonLog(tag);
	}
}
