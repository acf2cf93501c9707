/*
 * Pairs a zone with a live list of its scenes. The list has no setter, so callers fill it through
 * getSceneImps().
 */
package com.ixtatra.android.smartmgr.entity;

import com.ixtatra.smartmgr.entities.db.Zone;

import java.util.ArrayList;
import java.util.List;

/**
 * A zone and its scenes. sceneImps starts as an empty list.
 */
public class ZoneImp {

	private Zone zone;
	private List<SceneImp> sceneImps = new ArrayList<SceneImp>();

	public Zone getZone() {
		return zone;
	}

	public void setZone(Zone zone) {
		this.zone = zone;
	}

	public List<SceneImp> getSceneImps() {
		return sceneImps;
	}

}
