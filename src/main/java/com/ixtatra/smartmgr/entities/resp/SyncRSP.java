/*
 * Gathers five lists of device, scene, zone, scene execution and zone-device entities into one
 * object that can be built up through setters and read back whole. No list is created here, so any
 * getter returns null until its setter has been called.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.SceneExec;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.db.ZoneDevice;

import java.util.List;

/**
 * Java serialization of an instance succeeds only if the list objects and every entity in them are
 * serializable as well.
 */
public class SyncRSP implements java.io.Serializable {

    /**
     * The getter and setter share this list reference, so later changes to the list show up in
     * this object; the other four lists behave the same.
     */
    private List<Device> devs;

    private List<Scene> scenes;

    private List<Zone> zones;

    private List<SceneExec> sceneExecs;

    private List<ZoneDevice> zoneDevs;

    public List<Device> getDevs() {
        return devs;
    }

    public void setDevs(List<Device> devs) {
        this.devs = devs;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    public List<Zone> getZones() {
        return zones;
    }

    public void setZones(List<Zone> zones) {
        this.zones = zones;
    }

    public List<SceneExec> getSceneExecs() {
        return sceneExecs;
    }

    public void setSceneExecs(List<SceneExec> sceneExecs) {
        this.sceneExecs = sceneExecs;
    }

    public List<ZoneDevice> getZoneDevs() {
        return zoneDevs;
    }

    public void setZoneDevs(List<ZoneDevice> zoneDevs) {
        this.zoneDevs = zoneDevs;
    }
}
