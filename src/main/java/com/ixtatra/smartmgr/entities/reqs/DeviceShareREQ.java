/*
 * Carries a uid and a list of dids as one request body; the getters hand back the stored
 * references as they were set, so an unset list stays null.
 */
package com.ixtatra.smartmgr.entities.reqs;

import java.util.List;

public class DeviceShareREQ {
    private String uid;
    private List<String> dids;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<String> getDids() {
        return dids;
    }

    public void setDids(List<String> dids) {
        this.dids = dids;
    }
}
