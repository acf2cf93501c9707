/*
 * A join record between a device and a zone. It holds a single did and zid, so a device in two
 * zones needs two records.
 */
package com.ixtatra.smartmgr.entities.db;

import java.io.Serializable;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Links the device did to the zone zid.
 */
@Document
public class ZoneDevice implements Serializable {
    private String did;
    private String zid;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }
}
