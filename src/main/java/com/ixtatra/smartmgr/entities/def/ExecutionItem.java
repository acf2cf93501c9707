/*
 * A Serializable command for one device. Both lists are optional as far as this class goes; either
 * may be null, and nothing here decides which one is used.
 */
package com.ixtatra.smartmgr.entities.def;

import java.io.Serializable;

import java.util.List;
import java.util.Map;

/**
 * One command for one device: the IR data to send (or IR key codes, see DeviceIRKeyTypeEnums) and/or
 * the extended status values to set.
 */
public class ExecutionItem implements Serializable {
    private String did;
    private String pid;
    private String mac;
    /**
     * Each entry is one string of data to send. The list keeps its order.
     */
    private List<String> irDatas;
    /**
     * Each map is a loose key-value set with Object values, so readers cast by key.
     */
    private List<Map<String, Object>> extStatus;

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public List<String> getIrDatas() {
        return irDatas;
    }

    public void setIrDatas(List<String> irDatas) {
        this.irDatas = irDatas;
    }

    public List<Map<String, Object>> getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(List<Map<String, Object>> extStatus) {
        this.extStatus = extStatus;
    }
}
