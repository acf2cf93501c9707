/*
 * Pairs a Device with its CamObj and carries search flags (iswifi, isuser, iswifilist), each false
 * until set, plus an untyped state object, all through plain getters and setters.
 */
package com.ixtatra.android.smartmgr.entity;

import com.example.samplesep2p_appsdk.CamObj;
import com.ixtatra.smartmgr.entities.db.Device;

public class CameraSearchTmp {

	private Device device;

	private boolean iswifi=false;
	private boolean isuser=false;
	private boolean iswifilist=false;

	private CamObj camObj;

	/**
	 * Starts null and is returned as plain Object, so callers must cast to whatever they stored.
	 */
	private Object state = null;

	private int getau=-1;
	public CameraSearchTmp(Device device, CamObj camObj) {
		this.device = device;
		this.camObj = camObj;
	}
	public Object getState() {
		return state;
	}
	public void setState(Object state) {
		this.state = state;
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
	public CamObj getCamObj() {
		return camObj;
	}
	public void setCamObj(CamObj camObj) {
		this.camObj = camObj;
	}

	
}
