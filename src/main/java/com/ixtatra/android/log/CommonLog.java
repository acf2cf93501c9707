/*
 * Wraps android.util.Log with a fixed tag. String.valueOf makes a null message log as the text
 * null.
 */
package com.ixtatra.android.log;

import android.util.Log;

public class CommonLog {
	private final String tag;

	public CommonLog(String tag) {
		this.tag = tag;
	}

	public void d(String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public void e(String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public void e(Throwable t) {
		Log.e(tag, String.valueOf(t.getMessage()), t);
	}
}
