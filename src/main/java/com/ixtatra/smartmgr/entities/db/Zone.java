/*
 * A MongoDB document for a zone, holding its id, its name and the uid of the user who owns it. It
 * is Serializable for Java serialization.
 */
package com.ixtatra.smartmgr.entities.db;

import java.io.Serializable;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * A zone (room) of the user uid.
 */
@Document
public class Zone implements Serializable {
    @Id
    private String id;
    private String name;
    /**
     * This is the key for finding all zones of one user.
     */
    private String uid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
