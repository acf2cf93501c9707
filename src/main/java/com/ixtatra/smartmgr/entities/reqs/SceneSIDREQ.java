/*
 * Carries a list of sids as one request body; nothing initialises it, so an unset list reads back
 * as null.
 */
package com.ixtatra.smartmgr.entities.reqs;

import java.util.List;

public class SceneSIDREQ {
    private List<String> sids;

    public List<String> getSids() {
        return sids;
    }

    public void setSids(List<String> sids) {
        this.sids = sids;
    }
}
