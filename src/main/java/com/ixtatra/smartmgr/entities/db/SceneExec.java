/*
 * Stores one scene step as its own document. It adds the scene sid and zone zid to the did, pid,
 * mac, irDatas and extStatus fields inherited from ExecutionItem.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.ExecutionItem;

import org.springframework.data.mongodb.core.mapping.Document;

/**
 * The command a scene (sid) of a zone (zid) sends to one device.
 */
@Document
public class SceneExec extends ExecutionItem {
    private String sid;
    private String zid;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }
}
