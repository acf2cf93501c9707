/*
 * Pairs a Device with a selection flag; the no-argument constructor leaves device null and
 * isselect false.
 */
package com.ixtatra.android.smartmgr.entity;

import com.ixtatra.smartmgr.entities.db.Device;

public class DeviceHasProperty {
	boolean isselect;
	Device device;
	public DeviceHasProperty() {
	}
	public DeviceHasProperty(Device device, boolean isselect) {
		this.device = device;
		this.isselect = isselect;
	}
	public Device getDevice() {
		return device;
	}
	public void setDevice(Device device) {
		this.device = device;
	}
	public boolean isIsselect() {
		return isselect;
	}
	public void setIsselect(boolean isselect) {
		this.isselect = isselect;
	}
	
}
