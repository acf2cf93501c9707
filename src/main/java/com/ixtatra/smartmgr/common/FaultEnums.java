/*
 * Collects constants for device records: who a message goes to, record kinds and statuses, message
 * key names, part-change filter keys, and the keys for a device's extended info. Related sets
 * share part names, so the filter keys and the life-line and life-time keys name the same filter
 * parts.
 */
package com.ixtatra.smartmgr.common;

public class FaultEnums {
	/**
	 * Two %s slots, cause first and solution second; String.format(s_format, a, b) fills them in
	 * that order.
	 */
	public static final String s_format = "可能原因:%s,解决方案:%s。";
	public static final class MessageSenderCode{
		public static final int CUSTOMERS = 10;
		public static final int MANUFACTURERS = 11;
		/**
		 * ALL is its own code and is not built by combining CUSTOMERS and MANUFACTURERS.
		 */
		public static final int ALL = 19;
	}
	public enum DeviceRecordType{
		FAULT,		//故障
		OFFLINE,	//离线
		CHANGE,		//换件
		APPRAISE   //查看好评差评
	}
	/**
	 * Status values are not consecutive: 0, 1 and then 5, so code that walks a range will not
	 * cover them.
	 */
	public static final class DeviceRecordStatus{
		/** 未处理 		 ='0'*/
		public static final int noDecode = 0;
		/** 已处理	='1'*/
		public static final int otherDecode = 1;
		/** 已报修	='5'*/
		public static final int alreadyReportMend = 5;
	}
	public static final class DeviceRecordMessageIdKey{
		public static final String key_RecordId = "recordid";
		public static final String key_COMPANY = "company";
		public static final String key_WX = "wx";
	}
	/**
	 * One key per replaceable part, matching the parts named in EnterpriseDeviceExtInfoKey, plus
	 * the extra keys usetime, resetType, showname and rod.
	 */
	public static final class DeviceRecordChangeFilterKey{
		public static final String changePPC = "changePPC";
		public static final String changeC = "changeC";
		public static final String changeCC = "changeCC";
		public static final String changeT33 = "changeT33";
		public static final String changeRO = "changeRO";
		public static final String changeKDF = "changeKDF";
		public static final String changeNA = "changeNA";
		public static final String changeRESIN = "changeRESIN";
		public static final String changeCF = "changeCF";
		public static final String changeUF = "changeUF";
		public static final String usetime = "usetime";
		public static final String resetType = "resetType";
		public static final String showname = "showname";
		public static final String rod = "rod";
	}
	//日志同步状态码
	public static final class DeviceHistoryDataStatus{
		/** 完整 ='0'*/
		public static final int COMPLETE = 0;
		/** 不完整	='1'*/
		public static final int NOCOMPLETE = 1;
	}
	
	/**
	 * Fixed tuning values for extended device data; intervalOfflineDay and jizhunDayNum count
	 * days.
	 */
	public static final class DeviceExtConsts{
		public static final int totalFlowNum = 100;
		public static final float wasteSpeedRateConst = 0.4f;
		public static final float desaRateRateConst = 0.4f;
		public static final float sendFrequencyConst = 3f;
		public static final int intervalOfflineDay = 3;
		public static final int jizhunDataNum = 100;
		public static final int jizhunDayNum = 10;
	}
	/**
	 * Enum names serve as the keys, so renaming a constant changes the key string it produces
	 * through name().
	 */
	public enum EnterpriseDeviceExtInfoKey{
		liefTime,
		wasteTotal,
		incomeTotal,
		wasteSpeed,
		wasteSpeedRate,
		desaRateRate,
		ppcLifeLine,
		cLifeLine,
		ccLifeLine,
		roLifeLine,
		/**
		 * RO is the only part given start and end life-line keys alongside its plain roLifeLine.
		 */
		roLifeLineStart,
		roLifeLineEnd,
		t33LifeLine,
		kdfLifeLine,
		naLifeLine,
		resinLifeLine,
		ufLifeLine,
		cfLifeLine,
		ppcLifeTime,
		cLifeTime,
		ccLifeTime,
		roLifeTime,
		t33LifeTime,
		ufLifeTime,
		cfLifeTime,
		kdfLifeTime,
		naLifeTime,
		resinLifeTime,
		sendFrequency
	}
}
