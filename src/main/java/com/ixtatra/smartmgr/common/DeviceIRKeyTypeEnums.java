/*
 * Holds integer key codes for learned commands, grouped by device kind into three nested constant
 * classes: switch panel, air conditioner, and TV with set-top box. The groups reuse the same
 * numbers, so a code only has meaning together with its kind. Within the TV class, the TV_ and
 * TVX_ prefixes split the range between the two devices, leaving gaps.
 */
package com.ixtatra.smartmgr.common;

/**
 * Key codes of learned IR/RF commands, used as the keys of Device.irData. Codes are unique within
 * one device kind. DeviceSWIKeyType.POWER_ON/POWER_OFF equal DevicePowStatus.POWER_ON/POWER_OFF.
 */
public class DeviceIRKeyTypeEnums
{
	/**
	 * 开关面板按键
	 */
	public static final class DeviceSWIKeyType
	{
		public static final int POWER_OFF = 0;
		public static final int POWER_ON  = 1;
		/**
		 * Each way n has ON as 2n and OFF as 2n+1; for example, WAY2 is 4 and 5. POWER lists OFF
		 * before ON, while the ways list ON first.
		 */
		public static final int WAY1_ON   = 2;
		public static final int WAY1_OFF  = 3;
		public static final int WAY2_ON   = 4;
		public static final int WAY2_OFF  = 5;
		public static final int WAY3_ON   = 6;
		public static final int WAY3_OFF  = 7;
	}

	/**
	 * 空调红外按键
	 */
	public static final class DeviceARCIRKeyType
	{
		public static final int POWER_OFF = 0;
		public static final int POWER_ON  = 1;
		public static final int MODE_AUTO = 2;
		public static final int MODE_WIND = 3;
		/**
		 * The four WARM_ codes run 4 to 7 in the order of their name suffixes.
		 */
		public static final int WARM_24   = 4;
		public static final int WARM_26   = 5;
		public static final int WARM_28   = 6;
		public static final int WARM_30   = 7;
		/**
		 * The COOL_ codes follow directly, 8 to 11, again in name-suffix order.
		 */
		public static final int COOL_20   = 8;
		public static final int COOL_24   = 9;
		public static final int COOL_26   = 10;
		public static final int COOL_28   = 11;
	}

	/**
	 * 电视(TV_)与机顶盒(TVX_)红外按键
	 */
	public static final class DeviceTVIRKeyType
	{
		/**
		 * TV keys use 0 to 4; codes 5 to 9 are not assigned.
		 */
		public static final int TV_POWER_OFF  = 0;
		public static final int TV_POWER_ON   = 1;
		public static final int TV_VOICE_INC  = 2;
		public static final int TV_VOICE_DEC  = 3;
		public static final int TV_MUTE       = 4;

		/**
		 * Set-top box keys start at 10; 19 is left unassigned before the digit keys.
		 */
		public static final int TVX_POWER_OFF = 10;
		public static final int TVX_POWER_ON  = 11;
		public static final int TVX_MENU      = 12;
		public static final int TVX_TOP       = 13;
		public static final int TVX_BOTTOM    = 14;
		public static final int TVX_SURE      = 15;
		public static final int TVX_CANCEL    = 16;
		public static final int TVX_VOICE_INC = 17;
		public static final int TVX_VOICE_DEC = 18;
		/**
		 * Each digit key is 20 plus the digit; for example, TVX_BTN_7 is 27.
		 */
		public static final int TVX_BTN_0     = 20;
		public static final int TVX_BTN_1     = 21;
		public static final int TVX_BTN_2     = 22;
		public static final int TVX_BTN_3     = 23;
		public static final int TVX_BTN_4     = 24;
		public static final int TVX_BTN_5     = 25;
		public static final int TVX_BTN_6     = 26;
		public static final int TVX_BTN_7     = 27;
		public static final int TVX_BTN_8     = 28;
		public static final int TVX_BTN_9     = 29;
	}
}
