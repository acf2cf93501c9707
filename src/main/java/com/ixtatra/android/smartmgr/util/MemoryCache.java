/*
 * Process-wide static holders for the current zone name, user and scene, shared by every caller
 * without synchronization. Each value is null until it is set and is lost when the process ends.
 */
package com.ixtatra.android.smartmgr.util;

import com.ixtatra.android.smartmgr.entity.SceneImp;
import com.ixtatra.android.smartmgr.entity.User;

public class MemoryCache {
	private static String zonename;
	private static User user;
	private static SceneImp sceneImp ;

	public static String getZonename() {
		return zonename;
	}

	public static void setZonename(String zonename) {
		MemoryCache.zonename = zonename;
	}

	public static User getUser() {
		return user;
	}

	public static void setUser(User user) {
		MemoryCache.user = user;
	}

	public static SceneImp getSceneImp() {
		return sceneImp;
	}

	public static void setSceneImp(SceneImp sceneImp) {
		MemoryCache.sceneImp = sceneImp;
	}
}
