/*
 * An immutable attribute description. The constructor sets size, attrName and unit once, and no
 * setters exist to change them afterwards.
 */
package com.ixtatra.smartmgr.entities.def;

/**
 * Description of one extended status attribute, read from the "AttrDescription.<key>" entries of
 * localizer.properties: its length in bytes, its display name and its unit.
 */
public class AttrDescription {
    private int size;
    private String attrName;
    private String unit;

    public AttrDescription(int size, String attrName, String unit) {
        this.size = size;
        this.attrName = attrName;
        this.unit = unit;
    }

    public String getAttrName() {
        return attrName;
    }

    public String getUnit() {
        return unit;
    }
}
