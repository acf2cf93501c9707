// Stand-in for Baidu's location SDK (com.baidu.location): the options of a LocationClient. The
// stand-in gives its position as set, whatever mode and coordinate type are asked for.
package com.baidu.location;

public class LocationClientOption {
	public enum LocationMode {
		Battery_Saving
	}

	private LocationMode locationMode;
	private String coorType;

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}
}
