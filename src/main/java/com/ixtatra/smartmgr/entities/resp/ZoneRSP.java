/*
 * Groups one Zone with a list of Scene objects and a list of ZoneDevice records in a single
 * response. Each field is set and read on its own, and nothing ties the lists to the zone, so a
 * caller must not assume both lists are filled.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.db.ZoneDevice;

import java.util.List;

public class ZoneRSP {
    private Zone zone;
    private List<Scene> scenes;
    private List<ZoneDevice> zoneDevices;

    public Zone getZone() {
        return zone;
    }

    public void setZone(Zone zone) {
        this.zone = zone;
    }

    public List<Scene> getScenes() {
        return scenes;
    }

    public void setScenes(List<Scene> scenes) {
        this.scenes = scenes;
    }

    public List<ZoneDevice> getZoneDevices() {
        return zoneDevices;
    }

    public void setZoneDevices(List<ZoneDevice> zoneDevices) {
        this.zoneDevices = zoneDevices;
    }
}
