/*
 * A plain pair of doubles, both 0.0 until set, that can be serialized along with DeviceExtInfo.
 */
package com.ixtatra.smartmgr.entities.def;

import java.io.Serializable;

/**
 * x is the latitude, y the longitude.
 */
public class Point implements Serializable {
    private double x;
    private double y;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }
}
