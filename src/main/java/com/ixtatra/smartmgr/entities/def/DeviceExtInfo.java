/*
 * A Serializable bag of a device's extra string properties, plus a Point for its position. It has
 * no validation and every field defaults to null.
 */
package com.ixtatra.smartmgr.entities.def;

import java.io.Serializable;

public class DeviceExtInfo implements Serializable {
    private String key;
    private String pwd;
    private String tag;
    private String ssid;
    private String company;
    private String ver;
    private String location;
    /**
     * Point is Serializable too, so the whole object survives Java serialization.
     */
    private Point geo;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Point getGeo() {
        return geo;
    }

    public void setGeo(Point geo) {
        this.geo = geo;
    }
}
