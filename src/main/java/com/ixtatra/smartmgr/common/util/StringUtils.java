/*
 * Static null-tolerant checks for emptiness, allowed name characters and email shape, built on
 * precompiled regex patterns.
 */
package com.ixtatra.smartmgr.common.util;

import java.util.regex.Pattern;

public class StringUtils {
	/** letters, digits, Chinese characters, '_' and '-' */
	private static final Pattern SAFE_NAME = Pattern.compile("^[A-Za-z0-9_\\-\\u4e00-\\u9fa5]+$");
	private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+\\-]+@[A-Za-z0-9\\-]+(\\.[A-Za-z0-9\\-]+)+$");

	/**
	 * Works on toString(), so any object whose text is "" counts as empty.
	 */
	public static boolean isEmpty(Object obj) {
		return obj == null || obj.toString().length() == 0;
	}

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isSafeName(String name) {
		return name != null && SAFE_NAME.matcher(name).matches();
	}

	public static boolean isValidEmail(String email) {
		return email != null && EMAIL.matcher(email).matches();
	}
}
