/*
 * Describes one friend entry: fid, name and pn strings plus a device count and a tag type.
 * devCount and tagType are boxed Integers, so unlike int fields they can be null when the server
 * leaves them out, and a caller that unboxes them must check first.
 */
package com.ixtatra.smartmgr.entities.resp;

/**
 * A friend the user shares devices with; tagType is a GenericEnums.FriendTagType.
 */
public class FriendRSP {
    private String fid;
    private String name;
    private String pn;
    private Integer devCount;
    private Integer tagType;

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPn() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public Integer getDevCount() {
        return devCount;
    }

    public void setDevCount(Integer devCount) {
        this.devCount = devCount;
    }

    public Integer getTagType() {
        return tagType;
    }

    public void setTagType(Integer tagType) {
        this.tagType = tagType;
    }
}
