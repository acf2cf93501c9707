/*
 * Records one history entry for a device as a MongoDB document. The entry holds the device's
 * status and data values, a group number, a single extended-status key and value, a time stamp and
 * a tag. The fields are plain storage with unchecked getters and setters.
 */
package com.ixtatra.smartmgr.entities.db;

import java.util.Date;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

@Document
public class DeviceHistoryData {
    @Id
    private String  id;
    /** 设备ID */
    private String  deviceId;
    /** 设备状态 */
    private Integer deviceStatus;
    /** 设备数据 */
    private Integer dataStatus;

    /** 组ID*/
    private Integer group;
    /**
     * One entry holds a single extended-status pair. The value is an Object, so its stored type
     * depends on what the caller puts in.
     */
    private String extStatus_key;
    private Object extStatus_value;
    private Date   updateTime;
    private String Tag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Integer getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(Integer deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public Integer getDataStatus() {
        return dataStatus;
    }

    public void setDataStatus(Integer dataStatus) {
        this.dataStatus = dataStatus;
    }

    public String getExtStatus_key() {
        return extStatus_key;
    }

    public void setExtStatus_key(String extStatus_key) {
        this.extStatus_key = extStatus_key;
    }

    public Object getExtStatus_value() {
        return extStatus_value;
    }

    public void setExtStatus_value(Object extStatus_value) {
        this.extStatus_value = extStatus_value;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public String getTag() {
        return Tag;
    }

    /**
     * The field is named Tag with a capital letter, so this assignment needs no "this." to tell it
     * apart from the lower-case parameter.
     */
    public void setTag(String tag) {
        Tag = tag;
    }

}
