/*
 * The two lists are independent and nothing initialises them, so a response that sets only one
 * leaves the other null rather than empty.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.Device;

import java.util.List;

/**
 * Devices added, and ids of devices removed, since the last sync.
 */
public class DeviceSyncRSP {
    private List<Device> adds;
    private List<String> dels;

    public List<Device> getAdds() {
        return adds;
    }

    public void setAdds(List<Device> adds) {
        this.adds = adds;
    }

    public List<String> getDels() {
        return dels;
    }

    public void setDels(List<String> dels) {
        this.dels = dels;
    }
}
