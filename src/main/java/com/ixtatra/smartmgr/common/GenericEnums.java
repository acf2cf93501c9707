/*
 * Holds the codes shared across the program for organisations, devices, water purifiers, scenes,
 * messages and related records, grouped into nested holder classes and enums that carry no
 * behaviour. The simple names of the holders matter beyond grouping. Localizer.get(Class, Object)
 * builds property keys from a class's simple name, a dot and the code, as getDeviceType does with
 * DeviceType. Renaming such a holder or changing a code therefore changes which label is found.
 */
package com.ixtatra.smartmgr.common;

public class GenericEnums
{
	/**
	 * Three product names; needPId also has three entries, so an index that is valid in one array
	 * is valid in the other.
	 */
	public static String[] needPName = new String[]{"RO机","超滤机","复合滤芯机"};
	public static String[] needPId   = new String[]{"000048","000049","000050"};

	/**
	 * 全部服务
	 */
	public static final class ServiceAll
	{
		public static final String ALL = "全部";
	}
	
	
	/**
	 * 是否是国家机构
	 */
	public static final class ISCountry
	{
		public static final int NO = 0;
		public static final int YES = 1;
	}
	
	
	/**
	 * 通用状态类型
	 */
	public static final class GenericStatus
	{
		public static final int DISABLED = 0;
		public static final int ENABLED = 1;
	}
	
	
	/**
	 * 机构级别
	 */
	public static final class EnterpriseType
	{
		public static final int MANUFACTURER  = 0;
		public static final int SELLER   = 1;
		public static final int SERVER   = 2;
	}

	
	/**
	 * 机构描述中的商家性质分类
	 */
	public static final class EnterpriseNatureType
	{
		public static final int STATE_OWNED        = 0; //国有
		public static final int COLLECTIVE         = 1; //集体
		public static final int ASSOCIATED         = 2; //联营
		public static final int JOINT_STOCK_COOPERATIVE = 3; //股份合作
		public static final int PRIVATE            = 4; //私营
		public static final int SELF_EMPLOYED      = 5; //个体
		public static final int PARTNERSHIP        = 6; //合伙
		public static final int LIMITED_LIABILITY   = 7; //有限责任
		public static final int LIMITED_COMPANY    = 8; //股份有限
	}

	/**
	 * 企业下过滤设备状态分类
	 */
	public static final class EnterpriseDevsFilter
	{
		/**
		 * These filter codes differ from DeviceNwkStatus: here OFFLINE is 1, there it is 0, so a
		 * network status value cannot be passed as a filter value directly.
		 */
		public static final int ALL         = 0;
		public static final int OFFLINE     = 1;
		public static final int MAINTAIN    = 2;
		public static final int FAULT       = 3;
	}

	/**
	 * 服务器下发类型
	 */
	public static final class ServerDistributionType
	{
		public static final int TCP_CMD = 0;
		public static final int UPGRADE_VERSION = 1;
	}

	/**
	 * 设备类型
	 */
	public static final class DeviceType
	{
		/**
		 * Codes come in groups with gaps: 0 to 9, then 30 to 40 without 38, then 103 and 104.
		 * Localizer.getDeviceType lists only codes from 0 to 199 that have a label under the key
		 * DeviceType.<code>, so a code added above 199 would never be listed.
		 */
		public static final int MOBILE_DEVICE = 0;
		public static final int AIR_PURIFIER  = 1;
		public static final int AIR_CONDITION = 2;
		public static final int CAMERA		  = 3;
		public static final int WATER_DISPENSER = 4;
		public static final int WATER_HEATER = 5;
		public static final int MICROWAVE_OVEN  = 6;
		public static final int DISINFECTION_CABINET  = 7;
		public static final int WATER_PURIFIER  = 8;
		public static final int WATER_PURIFIER_MATE = 9;
		
		public static final int SOCKET        = 30;
		public static final int LAMP        = 31;
		public static final int SWITCH        = 32;
		public static final int MANAGER        = 33;
		public static final int CURTAIN        = 34;
		public static final int TV        = 35;
		public static final int IR_REDIRECT        = 36;
		public static final int KETTLE        = 37;
		public static final int POWERSTRIP        = 39;
		public static final int FLOWER_POT        = 40;

		/**
		 * 103 and 104 still fall inside the 0 to 199 range that Localizer.getDeviceType scans.
		 */
		public static final int MOTION_MONITOR   = 103;
		public static final int SMOKE_MONITOR    = 104;
	}
	
	
	/**
	 * 设备接入网络类型
	 */
	public static final class DeviceNwkType
	{
		/**
		 * Codes run 1 to 5 with no 0, and BLUETOUTH takes 3 though declared last, so declaration
		 * order does not follow numeric order.
		 */
		public static final int WIFI = 1;
		public static final int ZIGBEE = 2;
		public static final int IR = 4;
		public static final int RF433 = 5;
		public static final int BLUETOUTH = 3;
	}
	
	/**
	 * 设备网络状态
	 */
	public static final class DeviceNwkStatus
	{
		public static final int OFFLINE = 0;
		public static final int ONLINE  = 1;
		public static final int LOCAL = 2;
	}
	
	/**
	 * 设备运行电源状态
	 */
	public static final class DevicePowStatus
	{
		public static final int POWER_OFF = 0;
		public static final int POWER_ON  = 1;
		public static final int POWER_LOW  = 2;
		public static final int POWER_PAUSE  = 3;
	}
	
	/**
	 * 设备数据帧类型
	 */
	public static final class DataFrameType
	{
		public static final int JSON = 0;
		public static final int BYTES = 1;
	}
	
	/**
	 * 审核状态
	 */
	public static final class AuditStatus
	{
		public static final int TO_AUDIT = 0;
		public static final int NOT_AUDITED = 1;
		public static final int AUDITED = 2;
	}
	
	
	/**
	 * 锁定状态
	 */
	public final static class LockStatus
	{
		public static final int UNLOCK  = 0;
		public static final int LOCKED  = 1;
	}

	/**
	 * 服务提供方类型
	 */
	public final static class ServiceType
	{
		/**
		 * Provider codes start at 1; no constant uses 0.
		 */
		public static final int IXTATRA  = 1;
		public static final int HAIER   = 2;
		public static final int BROADLINK   = 3;
		public static final int ZHIHO   = 4;
	}


	/**
	 * 场景类别
	 */
	public final static class SceneType
	{
		/**
		 * The four fixed scenes take 1 to 4 and CUSTOM jumps to 9, leaving 5 to 8 unused.
		 */
		public static final int GO_HOME  = 1;
		public static final int WALK_OUT   = 2;
		public static final int SLEEP   = 3;
		public static final int WAKE_UP   = 4;
		public static final int CUSTOM   = 9;
	}

	/**
	 * 位置印象信息的坐标类型
	 */
	public final static class GeoImpressType
	{
		public static final int CITY = 0;
		public static final int CUSTOM   = 1;
	}

	/**
	 * 营销活动类型
	 */
	public final static class ActiviteType
	{
		public static final int PAGE_VIEW = 0;
		public static final int URL_REDIRECT   = 1;
	}

	/**
	 * 微信授权类型
	 */
	public final static class WXAuthType
	{
		public static final int WEIXIN = 0;
		public static final int YOUZAN   = 1;
	}

	/**
	 * 文件类型
	 */
	public enum FileType
	{
		/**
		 * Constants are lower case, so name() yields strings such as "image" and "excel".
		 */
		image, //图片
		excel, //xls文件
		word, //doc文件
		txt //txt
	}

	/**
	 * 滤芯中文名称
	 */
	public final static class WaterFilterCNName
	{
		/**
		 * Each field suffix after name_ matches, ignoring case, the suffix of a rod key in
		 * DeviceExtStatusKey and a field of WaterReset, for example name_ro, rodRO and ro; all ten
		 * filters line up this way.
		 */
		public static final String name_kdf 	= "KDF滤芯";
		public static final String name_na 		= "纳滤膜";
		public static final String name_resin	= "树脂滤芯";
		public static final String name_cc 		= "颗粒活性炭";
		public static final String name_c 		= "烧结活性炭";
		public static final String name_cf 		= "复合滤芯";
		public static final String name_ppc 	= "PP棉";
		public static final String name_t33 	= "口感炭";
		public static final String name_uf 		= "超滤膜";
		public static final String name_ro 		= "RO膜";
	}

	/**
	 * 自动进出水状态
	 */
	public final static class WatMod
	{
		public static final int no_action   = 0;
		public static final int low_close   = 1;
		public static final int high_warn = 2;

	}

	/**
	 * Localizer.getAttrDescription and getAWVDescription look each constant up by its name as
	 * AttrDescription.<name>, so renaming a constant needs a matching properties entry.
	 */
	public enum DeviceExtStatusKey {
		tp,tp1,
		voc,pm25,rh,arpLvl,arpMod,sw,lock,subs,
		percent,dscMod,dscLvl,fanLvl,mins,ultLvl,
		o3,defend,mosTp,brtLvl,ctpMod,lmpMod,
		tapTDS,drinkTDS,prePrfWQ,aftPrfWQ,rodPPC,rodC,rodCC,rodRO,rodT33,rodUF,rodCF,rodNA,rodKDF,rodRESIN,
		status,totalPrf,waterGage,reset,wash,time2Open,time2Close,
		arpAnion,arpDisinfect, //新风净化机增加负离子和杀毒模式字段
		mins1,mins2,watLow,watUpr,watMod,wat, /*饮水机专用key*/
		/**
		 * The Total keys cover eight filters; uf and cf have rod keys above but no Total key here.
		 */
		ppcTotal,cTotal,ccTotal,roTotal,t33Total,naTotal,kdfTotal,resinTotal,/*净水机专有key-滤芯总冲洗时间*/
		wasteRate,waterTP,desaRate,sl,maxWaterTotal,flowPeak,flowSpeed;	/*净水机专有key-浓水排量浓水出水温度脱盐率保护流速*/
	}

	/*净水机常量类开始*/
	public static final class DeviceWPStatus {
		public static final int CLOSE   = 0;
		public static final int WORKING = 1;
		public static final int WASH    = 2;
		public static final int FREE    = 3;
	}		/*净水机工作状态*/

	public static final class DeviceWPGage {
		public static final int NORMAL   = 0;
		public static final int LOW    = 1;
		public static final int HIGH    = 2;
		public static final int LEAK    = 3;
	}		/*水位状态*/

	public static final class DeviceFPStatus {
		public static final int FREE     = 0;
		public static final int WATERING = 1;
	}		/*净水机自由状态下出水*/

	public static final class DeviceFPGage {
		public static final int EMPTY   = 0;
		public static final int FULL    = 1;
	}		/*净水机自由下水量状态*/

	public static final class WaterReset {
		/**
		 * Reset IDs run 1 to 10 with no 0 and in a different order from WaterFilterCNName, so
		 * match filters by suffix, not by position.
		 */
		public static final int ppc   = 1;
		public static final int c 		= 2;
		public static final int cc 		= 3;
		public static final int ro    = 4;
		public static final int t33   = 5;
		public static final int uf    = 6;
		public static final int cf    = 7;
		public static final int resin = 8;
		public static final int kdf 	= 9;
		public static final int na 		= 10;
	}		/*滤芯复位的复位ID*/
	/*净水机 常量类 结束*/
	
	/**
	 * 滤芯名称key
	 */
	public enum DeviceFilterNameKey
	{
		filter_one,
		filter_two,
		filter_three,
		filter_four,
		filter_five
	}

	/**
	 * VOC数据等级
	 */
	public final static class VOCDataLevel
	{
		public static final int INITIAL   = 0;
		public static final int LEVEL_1   = 1;
		public static final int LEVEL_2   = 2;
		public static final int LEVEL_3   = 3;
		public static final int LEVEL_4   = 4;
		public static final int LEVEL_5   = 5;
		public static final int LEVEL_6   = 6;
		/**
		 * A second, twelve-step scale where LEVEL_12_n equals 10 + n, so LEVEL_12_1 is 11 and
		 * LEVEL_12_12 is 22; values 7 to 10 belong to neither scale.
		 */
		public static final int LEVEL_12_1 = 11;
		public static final int LEVEL_12_2 = 12;
		public static final int LEVEL_12_3 = 13;
		public static final int LEVEL_12_4 = 14;
		public static final int LEVEL_12_5 = 15;
		public static final int LEVEL_12_6 = 16;
		public static final int LEVEL_12_7 = 17;
		public static final int LEVEL_12_8 = 18;
		public static final int LEVEL_12_9 = 19;
		public static final int LEVEL_12_10= 20;
		public static final int LEVEL_12_11= 21;
		public static final int LEVEL_12_12= 22;
	}

	/**
	 * 消息类型
	 */
	public enum MsgQueueType
	{
		SHARE_CF,DEV_MD,USR_RM,MSG,ALERT,WARN //分享消息,设备管理消息
		//ALERT级别高于WARN
	}

	/**
	 * 消息标识
	 */
	public final static class MsgQueueFlag
	{
		public static final int NOT_SEND   = 0;
		public static final int SENT   = 1;
		public static final int READED   = 2;
		public static final int NOREAD   = 3;

		/**
		 * Codes 0 to 3 form a run; alreadyReportMend jumps to 5, leaving 4 unused.
		 */
		public static final int alreadyReportMend   = 5;
	}

	/**
	 * 跟好友关系类型
	 */
	public final static class FriendTagType
	{
		public static final int BASIC     = 1; //基础分组
		public static final int MONITOR   = 2; //监控
	}

}
