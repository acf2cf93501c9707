/*
 * Extends Zone with a list of dids, so one request body carries the zone's inherited properties
 * and that list together.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Zone;

import java.util.List;

public class ZoneREQ extends Zone {
    private List<String> dids;

    public List<String> getDids() {
        return dids;
    }

    public void setDids(List<String> dids) {
        this.dids = dids;
    }
}
