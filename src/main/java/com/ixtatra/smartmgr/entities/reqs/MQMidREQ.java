/*
 * Wraps a list of mqids as one request body; an unset list is returned as null.
 */
package com.ixtatra.smartmgr.entities.reqs;

import java.util.List;

public class MQMidREQ {
    private List<Long> mqids;

    public List<Long> getMqids() {
        return mqids;
    }

    public void setMqids(List<Long> mqids) {
        this.mqids = mqids;
    }
}
