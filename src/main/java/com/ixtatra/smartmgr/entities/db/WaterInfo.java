/*
 * Stores one water reading for a device as a MongoDB document that is also serialized to JSON.
 * Each reading holds tap and drinking water TDS, a water quantity, totalPrf and a creation time.
 */
package com.ixtatra.smartmgr.entities.db;

import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * NON_NULL drops null properties from JSON output, but only id, did and createTime can be null.
 * The four float fields are primitives, so they always appear, as 0.0 when unset.
 */
@Document
@JsonSerialize(include = JsonSerialize.Inclusion.NON_NULL)
public class WaterInfo {
    @Id
    private String id;
    private String did;
    private float  tapTds;
    private float  drinkTds;
    private float  waterQuantity;
    private float  totalPrf;
    private Date createTime;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public float getTapTds() {
        return tapTds;
    }

    public void setTapTds(float tapTds) {
        this.tapTds = tapTds;
    }

    public float getDrinkTds() {
        return drinkTds;
    }

    public void setDrinkTds(float drinkTds) {
        this.drinkTds = drinkTds;
    }

    public float getWaterQuantity() {
        return waterQuantity;
    }

    public void setWaterQuantity(float waterQuantity) {
        this.waterQuantity = waterQuantity;
    }

    public float getTotalPrf() {
        return totalPrf;
    }

    public void setTotalPrf(float totalPrf) {
        this.totalPrf = totalPrf;
    }

    public Date getCreateTime() {
        return createTime;
    }

    /**
     * Keeps the given Date instance itself, so later changes to that object show here.
     */
    public void setCreateTime(Date date) {
        this.createTime = date;
    }
}
