/*
 * Holds one daily water summary for a device as a MongoDB document. It records tap and drinking
 * TDS, two water totals, the city, a date key and the produce and seller ids. It is plain storage:
 * nothing here computes the values or ties them to one another.
 */
package com.ixtatra.smartmgr.entities.report;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * All numbers are Double wrappers, so a field that was never set stays null, and unboxing it
 * throws NullPointerException.
 */
@Document
public class DayWater {
    @Id
    private String id;
    private String deviceId;
    private Double tapTDS;
    private Double drinkTDS;
    private Double totalWater;
    private Double totalWaterInCalc;
    private String city;
    /**
     * The day is kept as a String key rather than a Date, so its format is whatever the writer
     * uses.
     */
    private String dateKey;
    private String produceId;
    private String sellerId;

    /**
     * Leaves every field null, and values arrive only through the setters.
     */
    public DayWater() {

    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Double getTapTDS() {
        return tapTDS;
    }

    public void setTapTDS(Double tapTDS) {
        this.tapTDS = tapTDS;
    }

    public Double getDrinkTDS() {
        return drinkTDS;
    }

    public void setDrinkTDS(Double drinkTDS) {
        this.drinkTDS = drinkTDS;
    }

    public Double getTotalWater() {
        return totalWater;
    }

    public void setTotalWater(Double totalWater) {
        this.totalWater = totalWater;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDateKey() {
        return dateKey;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public String getProduceId() {
        return produceId;
    }

    public void setProduceId(String produceId) {
        this.produceId = produceId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getTotalWaterInCalc() {
        return totalWaterInCalc;
    }

    public void setTotalWaterInCalc(Double totalWaterInCalc) {
        this.totalWaterInCalc = totalWaterInCalc;
    }
}
