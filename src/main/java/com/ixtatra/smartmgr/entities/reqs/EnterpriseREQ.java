/*
 * Extends the Enterprise entity with three extra strings whose names start with wx, each reached
 * only through a getter and setter and null until set.
 */
package com.ixtatra.smartmgr.entities.reqs;

import com.ixtatra.smartmgr.entities.db.Enterprise;

public class EnterpriseREQ extends Enterprise {

    private String wxChange;

    private String wxAppraise;

    private String wxFault;

    public String getWxChange() {
        return wxChange;
    }

    public void setWxChange(String wxChange) {
        this.wxChange = wxChange;
    }

    public String getWxAppraise() {
        return wxAppraise;
    }

    public void setWxAppraise(String wxAppraise) {
        this.wxAppraise = wxAppraise;
    }

    public String getWxFault() {
        return wxFault;
    }

    public void setWxFault(String wxFault) {
        this.wxFault = wxFault;
    }
}
