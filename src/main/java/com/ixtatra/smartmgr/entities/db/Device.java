/*
 * Describes one device as a MongoDB document. It holds identity, owner, type and model, power,
 * network and configuration states, security data, location, infrared key data and extended
 * status. Every field has a plain getter and setter with no checks, so whatever a caller sets is
 * what gets stored.
 */
package com.ixtatra.smartmgr.entities.db;

import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Spring Data MongoDB maps this class to a collection. It also implements Serializable, so
 * instances can be written with Java serialization.
 */
@Document
public class Device implements Serializable {
    /**
     * This is the key of the stored document, and Spring Data MongoDB fills it in on insert when
     * it is null. All numeric fields below are Integer wrappers, so an unset value is null rather
     * than zero, and callers must check before unboxing.
     */
    @Id
    /** 设备ID */
    private String    id;


    /** 设备类型 */
    private Integer   type;
    /** 设备所有者 */
    private String    owner;
    /** 设备PID */
    private String    pid;
    /** 设备所在分区ID */
    private String    svrAddr;
    /** 电源状态 */
    private Integer   powStatus;
    /** 设备网络状态 */
    private Integer   nwkStatus;
    /** 设备网络类型 */
    private Integer   nwkType;
    /** 设备型号 */
    private Integer   model;

    /** 设备MAC地址 */
    private String mac;
    /** 设备名称 */
    private String name;

    /**   下级服务器类型 */
    private Integer   svrType;
    /**   配置状态 */
    private Integer   cfgStatus;
    /**   配置类型 */
    private Integer   cfgType;
    /**   认证通过时间 */
    private Date      authTime;
    /**   硬件信息 */
    private String    fmv;
    /**   安全信息 */
    private String    security;
    /**
     * Like security, this value is stored and returned exactly as given, and no code in this class
     * reads or derives it.
     */
    private String    secrecy;

    /** 最后位置信息 */
    private String    locAddr;
    /** 扩展信息 */
    private DeviceExtInfo extInfo;
    /** 红外信息,按键-数据 */
    private Map<Integer, String> irData;
    /** 扩展状态 */
    private List<Map<String, Object>>    extStatus;
    /** 最后一次更新时间 */
    private Date      updateTime;


    public String getFmv() {
        return fmv;
    }

    public void setFmv(String fmv) {
        this.fmv = fmv;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public Integer getNwkType() {
        return nwkType;
    }

    public void setNwkType(Integer nwkType) {
        this.nwkType = nwkType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getSvrType() {
        return svrType;
    }

    public void setSvrType(Integer svrType) {
        this.svrType = svrType;
    }

    /**
     * Returns the held DeviceExtInfo object itself, so changes made through the result alter this
     * device.
     */
    public DeviceExtInfo getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(DeviceExtInfo extInfo) {
        this.extInfo = extInfo;
    }

    public Integer getNwkStatus() {
        return nwkStatus;
    }

    public void setNwkStatus(Integer nwkStatus) {
        this.nwkStatus = nwkStatus;
    }

    public Integer getPowStatus() {
        return powStatus;
    }

    public void setPowStatus(Integer powStatus) {
        this.powStatus = powStatus;
    }

    /**
     * Nothing in this class refreshes the update time, so callers must set it whenever they change
     * the device.
     */
    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getModel() {
        return model;
    }

    public void setModel(Integer model) {
        this.model = model;
    }

    public Integer getCfgStatus() {
        return cfgStatus;
    }

    public void setCfgStatus(Integer cfgStatus) {
        this.cfgStatus = cfgStatus;
    }

    public Integer getCfgType() {
        return cfgType;
    }

    public void setCfgType(Integer cfgType) {
        this.cfgType = cfgType;
    }

    /**
     * The same Date instance is handed out, and since java.util.Date is mutable, changing it
     * changes this device's value.
     */
    public Date getAuthTime() {
        return authTime;
    }

    public void setAuthTime(Date authTime) {
        this.authTime = authTime;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getSecrecy() {
        return secrecy;
    }

    public void setSecrecy(String secrecy) {
        this.secrecy = secrecy;
    }

    public String getSvrAddr() {
        return svrAddr;
    }

    public void setSvrAddr(String svrAddr) {
        this.svrAddr = svrAddr;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getLocAddr() {
        return locAddr;
    }

    public void setLocAddr(String locAddr) {
        this.locAddr = locAddr;
    }

    /**
     * The map is returned as held, not copied, so editing the result changes this device. It is
     * null until set.
     */
    public Map<Integer, String> getIrData() {
        return irData;
    }

    public void setIrData(Map<Integer, String> irData) {
        this.irData = irData;
    }

    /**
     * Each list element is a free-form map of status names to values of any type. The list is
     * returned as held and is null until set.
     */
    public List<Map<String, Object>> getExtStatus() {
        return extStatus;
    }

    public void setExtStatus(List <Map<String, Object>> extStatus) {
        this.extStatus = extStatus;
    }
}
