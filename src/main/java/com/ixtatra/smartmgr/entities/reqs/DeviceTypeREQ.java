/*
 * Holds a device model's attributes as nullable fields, each with a plain getter and setter and no
 * validation or logic. Most fields are scalars, and two lists carry filter and picture data beside
 * them. Nothing is set at construction, so every field reads as null until a setter is called.
 */
package com.ixtatra.smartmgr.entities.reqs;

import java.util.List;
import java.util.Map;

public class DeviceTypeREQ {

    private String brand;//品牌

    private String ver;//版本号

    /**
     * Boxed Integer, so a filter count that was never set reads as null rather than 0.
     */
    private Integer filters;//滤芯数量

    private String cats_first;//一级分类名称

    private String cats_second;//二级分类名称

    /**
     * Stored as a String, not a number, so any arithmetic on it needs a parse first.
     */
    private String dayGallon;//每日用水量(加仑)

    /**
     * Boxed Float, so it can be null when no rate was supplied.
     */
    private Float wasteRate;//废水比

    /**
     * Each map is keyed by String with untyped values; the getter returns this same list, so
     * changes a caller makes to it change this object.
     */
    private List<Map<String,Object>> filterTemps;//滤芯临时变量


    /**
     * Holds names as plain strings; like filterTemps, the getter and setter share the list
     * reference rather than copying it.
     */
    private List<String> pics;//临时变量，用于返回设备型号的图片文件

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public Integer getFilters() {
        return filters;
    }

    public void setFilters(Integer filters) {
        this.filters = filters;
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

    public String getDayGallon() {
        return dayGallon;
    }

    public void setDayGallon(String dayGallon) {
        this.dayGallon = dayGallon;
    }

    public Float getWasteRate() {
        return wasteRate;
    }

    public void setWasteRate(Float wasteRate) {
        this.wasteRate = wasteRate;
    }

    public List<Map<String, Object>> getFilterTemps() {
        return filterTemps;
    }

    public void setFilterTemps(List<Map<String, Object>> filterTemps) {
        this.filterTemps = filterTemps;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

}
