/*
 * Plain holder that pairs a parent device with a list of child devices. It checks nothing and
 * keeps the list it is given, so later changes to that list show through.
 */
package com.ixtatra.android.smartmgr.entity;

import com.ixtatra.smartmgr.entities.db.Device;

import java.util.List;

/**
 * A top-level device and the devices whose pid points to it. childdevicelist is null until set.
 */
public class ShareDevice {

	private Device device;

	private List<Device> childdevicelist;

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		this.device = device;
	}

	public List<Device> getChilddevicelist() {
		return childdevicelist;
	}

	public void setChilddevicelist(List<Device> childdevicelist) {
		this.childdevicelist = childdevicelist;
	}

}
