/*
 * Holds a Device, the only constructor argument, and three flags (iswifi, isuser, iswifilist),
 * each false until set. Unlike CameraSearchTmp, it has no CamObj or state object.
 */
package com.ixtatra.android.smartmgr.entity;

import com.ixtatra.smartmgr.entities.db.Device;

public class NewCameraSearchTmp {

	private Device device;

	private boolean iswifi=false;
	private boolean isuser=false;
	private int getau=-1;
	private boolean iswifilist=false;

	public NewCameraSearchTmp(Device device) {
		this.device = device;
	}
	public boolean isIswifilist() {
		return iswifilist;
	}
	public void setIswifilist(boolean iswifilist) {
		this.iswifilist = iswifilist;
	}
	public boolean isIswifi() {
		return iswifi;
	}
	public void setIswifi(boolean iswifi) {
		this.iswifi = iswifi;
	}
	public boolean isIsuser() {
		return isuser;
	}
	public void setIsuser(boolean isuser) {
		this.isuser = isuser;
	}
	public Device getDevice() {
		return device;
	}
	public void setDevice(Device device) {
		this.device = device;
	}
	
}
