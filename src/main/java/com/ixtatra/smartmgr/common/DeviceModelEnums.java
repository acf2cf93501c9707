/*
 * Holds integer model codes for each kind of device, plus a validity check for client types. Each
 * nested class numbers its models from 1, so the same number means a different model depending on
 * the device kind, and a code is meaningful only together with that kind.
 */
package com.ixtatra.smartmgr.common;

import com.ixtatra.smartmgr.common.util.StringUtils;

public class DeviceModelEnums {
	//一进壹出 两进两出
	public static class DeviceWaterPurifierMate{
		public static final int one = 1;
		public static final int two = 2;
	}
	//蓄水箱 无蓄水箱
	public static class DeviceFPModel{
		public static final int CISTERN = 1;
		public static final int NO_CISTERN = 2;
	}
	public static class DeviceWPModel{
		public static final int GENERIC = 1;
		public static final int SPECIFIC = 2;
	}
	
	public static class DeviceWHModel{
		public static final int GENERIC = 1;
		public static final int MEILIN = 2;
	}
	
	public static class DeviceDSCModel{
		public static final int GENERIC = 1;
		public static final int HEL = 2;
	}
	
	/**
	 * Uses the same three codes as DeviceTVModel, so either class can read a remote-control
	 * transport value.
	 */
	public static class DeviceARCModel{
		public static final int IR = 1;
		public static final int RF315 = 2;
		public static final int RF433 = 3;
	}
	
	public static class DeviceTVModel{
		public static final int IR = 1;
		public static final int RF315 = 2;
		public static final int RF433 = 3;
	}
	
	/**
	 * Each code stands for a combination of transports, so codes 1 to 3 here do not line up with
	 * the IR and RF codes in DeviceARCModel.
	 */
	public static class DeviceIRRModel{
		public static final int IR_RF315 = 1;
		public static final int IR_RF433 = 2;
		public static final int IR_RF315_RF433 = 3;
		public static final int IR_ONLY = 4;
	}
	
	public static class DeviceLMPModel{
		public static final int SWITCH = 1;
		public static final int SINGLE_COLOR = 2;
		public static final int DOUBLE_COLOR = 3;
	}
	
	/**
	 * Socket codes run up to 6, while DeviceSWIModel stops at 3.
	 */
	public static class DeviceSOKModel{
		public static final int SINGLE = 1;
		public static final int DOUBLE = 2;
		public static final int TRIPLE = 3;
		public static final int FOUR_WAYS = 4;
		public static final int FIVE_WAYS = 5;
		public static final int SIX_WAYS = 6;
	}
	
	public static class DeviceSWIModel{
		public static final int SINGLE = 1;
		public static final int DOUBLE = 2;
		public static final int TRIPLE = 3;
	}
	
	public static class DeviceCAMModel{
		public static final int B_SERIES = 1;
		public static final int M_SERIES = 2;
		public static final int L_SERIES = 3;
	}
	
	public static class DeviceCURModel{
		public static final int SW_PERCENT = 1;
	}
	
	public static class DeviceARPModel{
		public static final int PM_ONLY = 1;
		public static final int PM_VOC_C_RH = 2;
		public static final int ANION_DISINFECT = 3;
	}
	
	/**
	 * Client codes cover 1 to 5 with no gaps, though WEIXIN (4) is declared after BROWSER (5).
	 */
	public static class DeviceMBLModel{
		public static final int ANDROID = 1;
		public static final int IOS = 2;
		public static final int WP = 3;
		public static final int BROWSER = 5;
		public static final int WEIXIN = 4;
		
		/**
		 * Returns false for a null type or any code outside the five constants; for example 7
		 * gives false. Only WEIXIN also needs both ids, and every other valid type ignores eId and
		 * oId.
		 */
		public static boolean isValid(Integer clientType,String eId,String oId){
			boolean isValid = false;
			if(clientType!=null){
				// The Integer is unboxed against int constants, so values are compared, not
				// references.
				isValid = clientType==ANDROID||clientType==IOS||clientType==WP||clientType==BROWSER||clientType==WEIXIN;
				if(isValid){
					if(clientType==WEIXIN){
						// For type 4, both oId and eId must pass the non-empty check; an empty oId
						// makes the result false even though the type itself is valid.
						return !StringUtils.isEmpty(oId)&&!StringUtils.isEmpty(eId);
					}
				}
			}
			return isValid;
		}
	}
}
