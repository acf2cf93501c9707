/*
 * Keeps running water totals for one device as a MongoDB document keyed by the device id. It
 * stores one total per named component plus an overall figure. The three-argument constructor
 * derives every total from a single purified volume and a waste rate. After that, the fields
 * change only through setters.
 */
package com.ixtatra.smartmgr.entities.report;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class DeviceWaterCalc {
    @Id
    private String id;
    private Double totalWater;
    private Double ppcTotal;
    private Double cTotal;
    private Double ccTotal;
    private Double roTotal;
    private Double ufTotal;
    private Double t33Total;
    private Double cfTotal;
    private Double naTotal;
    private Double kdfTotal;
    private Double resinTotal;
    private Date updateTime;
    private Double totalWaterDevice;

    public DeviceWaterCalc() {

    }

    /**
     * Seeds a new record, with totalWater and totalWaterDevice both taking the given volume. That
     * volume must not be null because it is unboxed in the arithmetic below. For example, 100 with
     * wasteRate 0.5 gives a wasteTotal of 200 and a combined 300.
     */
    public DeviceWaterCalc(String deviceId, float wasteRate, Double totalWaterDevice) {
        this.id = deviceId;
        this.totalWaterDevice = totalWaterDevice;
        this.totalWater = totalWaterDevice;
        double wasteTotal = 0;
        // A zero rate skips the division and leaves wasteTotal at 0, so every total equals the
        // input. For example, 100 with rate 0 puts 100 in all ten component fields.
        if (wasteRate != 0.0)
            wasteTotal = totalWaterDevice / wasteRate;

        double increment_all = wasteTotal + totalWaterDevice;           //净水量 + 废水量

        // These five take the combined volume (300 in the example), which is autoboxed from double
        // into the Double setters.
        this.setPpcTotal(increment_all);
        this.setcTotal(increment_all);
        this.setCcTotal(increment_all);
        this.setKdfTotal(increment_all);
        this.setResinTotal(increment_all);

        // These five take only the input volume (100 in the example).
        this.setNaTotal(totalWaterDevice);      //净水量
        this.setRoTotal(totalWaterDevice);
        this.setUfTotal(totalWaterDevice);
        this.setCfTotal(totalWaterDevice);
        this.setT33Total(totalWaterDevice);

        // Stamped with the time of construction, and later changes through the setters do not
        // refresh it.
        this.setUpdateTime(new Date());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Double getTotalWaterDevice() {
        return totalWaterDevice;
    }

    public void setTotalWaterDevice(Double totalWaterDevice) {
        this.totalWaterDevice = totalWaterDevice;
    }

    public Double getPpcTotal() {
        return ppcTotal;
    }

    public void setPpcTotal(Double ppcTotal) {
        this.ppcTotal = ppcTotal;
    }

    public Double getcTotal() {
        return cTotal;
    }

    public void setcTotal(Double cTotal) {
        this.cTotal = cTotal;
    }

    public Double getCcTotal() {
        return ccTotal;
    }

    public void setCcTotal(Double ccTotal) {
        this.ccTotal = ccTotal;
    }

    public Double getRoTotal() {
        return roTotal;
    }

    public void setRoTotal(Double roTotal) {
        this.roTotal = roTotal;
    }

    public Double getT33Total() {
        return t33Total;
    }

    public void setT33Total(Double t33Total) {
        this.t33Total = t33Total;
    }

    public Double getTotalWater() {
        return totalWater;
    }

    public void setTotalWater(Double totalWater) {
        this.totalWater = totalWater;
    }

    public Double getUfTotal() {
        return ufTotal;
    }

    public void setUfTotal(Double ufTotal) {
        this.ufTotal = ufTotal;
    }

    public Double getCfTotal() {
        return cfTotal;
    }

    public void setCfTotal(Double cfTotal) {
        this.cfTotal = cfTotal;
    }

    public Double getNaTotal() {
        return naTotal;
    }

    public void setNaTotal(Double naTotal) {
        this.naTotal = naTotal;
    }

    public Double getKdfTotal() {
        return kdfTotal;
    }

    public void setKdfTotal(Double kdfTotal) {
        this.kdfTotal = kdfTotal;
    }

    public Double getResinTotal() {
        return resinTotal;
    }

    public void setResinTotal(Double resinTotal) {
        this.resinTotal = resinTotal;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
