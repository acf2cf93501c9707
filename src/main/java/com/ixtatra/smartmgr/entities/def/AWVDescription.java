/*
 * Extends AttrDescription with a mutable valueName; the constructor passes byteLength through as
 * the inherited size.
 */
package com.ixtatra.smartmgr.entities.def;

/**
 * An attribute description together with the display name of the attribute's current value.
 */
public class AWVDescription extends AttrDescription {
    private String valueName;

    public AWVDescription(int byteLength, String attrName, String unit) {
        super(byteLength, attrName, unit);
    }

    public String getValueName() {
        return valueName;
    }

    public void setValueName(String valueName) {
        this.valueName = valueName;
    }
}
