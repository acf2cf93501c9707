/*
 * Bundles one Device with its list of DeviceOperateRecord entries and further data about that
 * device: picture names, two category names, a flag and a status map. Each field is set and read
 * on its own, with no checks between them, so nothing here links the records to the device. The
 * lists and the map are shared by reference through their getters and setters.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.DeviceOperateRecord;

import java.util.List;
import java.util.Map;

/**
 * @Description 水公的扩展类
 */
public class WaterMaleREQ {

    private Device device;

    private List<DeviceOperateRecord> operateRecordList;

    private List<String> picNames;//图片名称集合

    /**
     * Boxed Boolean, so it has three states: true, false, and null when never set.
     */
    private Boolean isOther;//是否单独考虑分类

    private String cats_first;

    private String cats_second;

    /**
     * String keys with untyped values; the map is stored and returned as the same reference.
     */
    private Map<String, Object> extStatus;

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public List<DeviceOperateRecord> getOperateRecordList() {
        return operateRecordList;
    }

    public void setOperateRecordList(List<DeviceOperateRecord> operateRecordList) {
        this.operateRecordList = operateRecordList;
    }

    public List<String> getPicNames() {
        return picNames;
    }

    public void setPicNames(List<String> picNames) {
        this.picNames = picNames;
    }

    public String getCats_first() {
        return cats_first;
    }

    public void setCats_first(String cats_first) {
        this.cats_first = cats_first;
    }

    public String getCats_second() {
        return cats_second;
    }

    public void setCats_second(String cats_second) {
        this.cats_second = cats_second;
    }

    public Map<String, Object> getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(Map<String, Object> extStatus) {
        this.extStatus = extStatus;
    }

    /**
     * Uses the get prefix plus the full field name, so bean-style tools see a property named
     * isOther.
     */
    public Boolean getIsOther() {
        return isOther;
    }

    public void setIsOther(Boolean isOther) {
        this.isOther = isOther;
    }
}
