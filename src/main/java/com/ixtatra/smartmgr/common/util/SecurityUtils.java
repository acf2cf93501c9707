/*
 * Builds compact random identifiers from java.util.UUID's random version-4 UUIDs.
 */
package com.ixtatra.smartmgr.common.util;

import java.util.UUID;

public class SecurityUtils {
	/**
	 * A random UUID as 32 hex digits without dashes.
	 */
	public static String generateUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
