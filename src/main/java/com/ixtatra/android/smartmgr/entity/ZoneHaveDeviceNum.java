/*
 * Pairs a Zone with a device count passed to the constructor; the count is stored as given, not
 * derived from the zone.
 */
package com.ixtatra.android.smartmgr.entity;

import com.ixtatra.smartmgr.entities.db.Zone;

public class ZoneHaveDeviceNum {
	
	private Zone zone;
	private int devicenums;
	
	public ZoneHaveDeviceNum(Zone zone, int devicenums) {
		super();
		this.zone = zone;
		this.devicenums = devicenums;
	}
	public Zone getZone() {
		return zone;
	}
	public void setZone(Zone zone) {
		this.zone = zone;
	}
	
	public int getDevicenums() {
		return devicenums;
	}
	public void setDevicenums(int devicenums) {
		this.devicenums = devicenums;
	}
	
	
	

}
