/*
 * Pairs a parent DeviceHasProperty with a list of child DeviceHasProperty entries; both start
 * null, so set the list before iterating it.
 */
package com.ixtatra.android.smartmgr.entity;

import java.util.List;

public class ZoneDeviceTmp {
	
	private DeviceHasProperty deviceHasProperty;
	
	private List<DeviceHasProperty> childdevicelist;

	public DeviceHasProperty getDeviceHasProperty() {
		return deviceHasProperty;
	}

	public void setDeviceHasProperty(DeviceHasProperty deviceHasProperty) {
		this.deviceHasProperty = deviceHasProperty;
	}

	public List<DeviceHasProperty> getChilddevicelist() {
		return childdevicelist;
	}

	public void setChilddevicelist(List<DeviceHasProperty> childdevicelist) {
		this.childdevicelist = childdevicelist;
	}
	
	
	

}
