/*
 * Pairs one DeviceRecord with one FaultCode so both can travel as a single object; neither is set
 * at construction, so either may be null.
 */
package com.ixtatra.smartmgr.entities.resp;

import com.ixtatra.smartmgr.entities.db.DeviceRecord;
import com.ixtatra.smartmgr.entities.db.FaultCode;

public class DeviceRecordRSP {

    private DeviceRecord deviceRecord;
    private FaultCode faultCode;

    public DeviceRecord getDeviceRecord() {
        return deviceRecord;
    }

    public void setDeviceRecord(DeviceRecord deviceRecord) {
        this.deviceRecord = deviceRecord;
    }

    public FaultCode getFaultCode() {
        return faultCode;
    }

    public void setFaultCode(FaultCode faultCode) {
        this.faultCode = faultCode;
    }
}
