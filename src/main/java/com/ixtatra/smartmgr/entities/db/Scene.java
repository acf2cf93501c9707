/*
 * A MongoDB document for a scene, with an id, a name, a numeric type and the owning zone's id. It
 * is Serializable so instances can go through Java serialization.
 */
package com.ixtatra.smartmgr.entities.db;

import java.io.Serializable;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * A scene of one zone (zid); type is a GenericEnums.SceneType.
 */
@Document
public class Scene implements Serializable {
    @Id
    private String id;
    private String name;
    /**
     * Integer, so a scene saved without a type reads back as null.
     */
    private Integer type;
    private String zid;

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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }
}
