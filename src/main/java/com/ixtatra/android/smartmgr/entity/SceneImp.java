/*
 * Groups a Scene with its devices and per-device SceneExec entries, keyed by getDid. Lookup
 * returns the first match, add skips a did already present, and remove drops one entry with the
 * same did.
 */
package com.ixtatra.android.smartmgr.entity;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SceneImp {

	/**
	 * Fields start as an empty Scene and empty lists, and the getters return these same objects,
	 * so edits made through them change this instance.
	 */
	private Scene scene = new Scene();
	private List<Device> devices = new ArrayList<Device>();
	private List<SceneExec> sceneExecs = new ArrayList<SceneExec>();

	public Scene getScene() {
		return scene;
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public List<Device> getDevices() {
		return devices;
	}

	public void setDevices(List<Device> devices) {
		this.devices = devices;
	}

	public List<SceneExec> getSceneExecs() {
		return sceneExecs;
	}

	public void setSceneExecs(List<SceneExec> sceneExecs) {
		this.sceneExecs = sceneExecs;
	}

	public SceneExec getSceneExec(String deviceId) {
		for (SceneExec sceneExec : sceneExecs) {
			if (StringUtils.equals(sceneExec.getDid(), deviceId)) {
				return sceneExec;
			}
		}
		return null;
	}

	public void removeSceneExec(SceneExec sceneExec) {
		// Walks downward so remove(i) cannot shift an unvisited element; if setSceneExecs added
		// duplicates, only the last is dropped. sceneExec must be non-null.
		for (int i = sceneExecs.size() - 1; i >= 0; i--) {
			if (StringUtils.equals(sceneExecs.get(i).getDid(), sceneExec.getDid())) {
				sceneExecs.remove(i);
				break;
			}
		}
	}

	public void addSceneExec(SceneExec sceneExec) {
		if (getSceneExec(sceneExec.getDid()) == null) {
			sceneExecs.add(sceneExec);
		}
	}

}
