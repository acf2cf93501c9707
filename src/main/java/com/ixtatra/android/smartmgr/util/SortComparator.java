/*
 * Orders Devices by network type, then device type, then id; a null network type counts as 0, and
 * any pair that is not two Devices compares equal.
 */
package com.ixtatra.android.smartmgr.util;

import com.ixtatra.smartmgr.entities.db.Device;

import java.util.Comparator;

public class SortComparator implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {
		int ret = 0;
		if (arg0 instanceof Device && arg1 instanceof Device) {
			Device one = (Device) arg0;
			Device other = (Device) arg1;
			ret = compareDevice(one,other);
		}
		return ret;
	}

	public int compareDevice(Device o1, Device o2) {
		int o1NwkType = 0;
		int o2NwkType = 0;
		if(o1.getNwkType() != null){
			o1NwkType = o1.getNwkType();
		}
		if(o2.getNwkType() != null){
			o2NwkType = o2.getNwkType();
		}
		
		int ret = 0;
		// Example: nwkType null against 2 gives 0 - 2 = -2, so the device without a network type
		// sorts first; equal types with either id null stay at 0.
		if(o1NwkType == o2NwkType){
			int type1 = o1.getType();
			int type2 = o2.getType();
			if(type1 != type2){
				ret = type1 - type2;
			}else{
				if(o1.getId() != null && o2.getId() != null){
					ret = o1.getId().compareTo(o2.getId());
				}
			}
			
		}else{
			ret = o1NwkType - o2NwkType;
		}
		
		return ret;
	}
}
