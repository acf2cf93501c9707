/*
 * A Spring Data MongoDB document with one entry per city. Each entry holds an index value, a
 * quality label and a timestamp stored as text.
 */
package com.ixtatra.smartmgr.entities.db;

import org.springframework.data.annotation.Id;
import org.springframework.data.mongodb.core.mapping.Document;

/**
 * Air quality of one city: _id is the city name, time_point the time in milliseconds as text.
 */
@Document
public class AqiRanking {
    @Id
    private String _id;
    /**
     * Integer rather than int, so an entry without a value reads back as null.
     */
    private Integer aqi;
    private String quality;
    /**
     * The timestamp is stored as text, so it must be parsed to a number before numeric comparison.
     */
    private String time_point;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public Integer getAqi() {
        return aqi;
    }

    public void setAqi(Integer aqi) {
        this.aqi = aqi;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getTime_point() {
        return time_point;
    }

    public void setTime_point(String time_point) {
        this.time_point = time_point;
    }
}
