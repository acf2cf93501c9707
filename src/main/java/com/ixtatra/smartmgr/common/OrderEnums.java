/*
 * Holds the order codes: states, assignment modes, order kinds, device kinds, installer ranges,
 * scheduling limits, the default brand, rating levels and the customer-info keys, plus the
 * titleName text. All are plain constants with no behaviour.
 */
package com.ixtatra.smartmgr.common;

public class OrderEnums
{
    public static String titleName = "新订单来咯";

	/**
	 * 订单状态
	 */
	public final static class OrderState
    {
		/**
		 * States use 0 to 5 and then 9 for delete, leaving 6 to 8 free.
		 */
		public static final int generate = 0;
		public static final int sendOrder = 1;
		public static final int receivedOrder = 2;
		public static final int completeOrder_noeva = 3;
		public static final int completeOrder_check = 4;
		public static final int completeOrder_eva = 5;
		public static final int delete = 9;
	}

	/**
	 * 订单分配方式
	 */
	public final static class OrderAppointType
	{
		/**
		 * AUTO_INTERNAL holds 0 although declared second, and MANUALLY is 2.
		 */
		public static final int AUTO_EXTERNAL = 1;
		public static final int AUTO_INTERNAL = 0;
		public static final int MANUALLY = 2;
	}

    /**
     * 订单类型 1:首次安装用户服务请求;2:报修用户服务请求;3:技能改造需求
     */
	public final static class OrderType
	{
		public static final int INSTALLTYPE = 1;
		public static final int FAULTTYPE = 2;
		public static final int CHANGETYPE = 3;
	}

    /**
	 * 1:wifi 和 蓝牙设备 2:无需wifi设备
	 */
	public final static class OrderDeviceType
	{
		public final static int WIFI_DEVICE = 1;
		public final static int NO_WIFI_DEVICE = 2;
	}

    /**
     * 安装师分配范围
     */
	public final static class OrderInstallRange
	{
		public final static int ONLY_IN_MY = 0;
		public final static int ONLY_IN_MYOWNER = 1;
		public final static int ALL = 2;
	}

	/**
	 * 用于定时扫表时间的限制
	 */
	public final static class OrderTimeBucket
	{
		/**
		 * The first two values are hours and the last three are counts; SEND_ORDER_BUCKET's 8
		 * hours lies within COUNT_DOWN_BUCKET's 24.
		 */
		public static final int COUNT_DOWN_BUCKET = 24;//时间长度设定,单位为小时
		public static final int SEND_ORDER_BUCKET = 8;//一级排单时间长度设定,单位为小时
		public static final int SELECT_MIN_ORDER_NUM = 10;//选取安装师最小数量
		public static final int SELECT_MIN_NUM = 10;//排除安装师最小数量
		public static final int INSTALLER_MAX_NUM = 10;//安装师最大数量
	}

	/**
	 * 默认品牌名
	 */
	public final static class DefaultBrand
	{
		public final static String WIFI = "WIFI";
	}

	/**
	 * 安装评价等级
	 */
	public final static class OrderAppraiseLevel
	{
		/**
		 * A higher number is a better rating, running from negative at 1 to positive at 3, with no
		 * level 0.
		 */
		public final static int positive = 3;//好评
		public final static int neutral = 2;//中评
		public final static int negative = 1;//差评
	}


	/**
	 * 订单客户信息Key
	 */
	public enum OrderClientInfoKey
	{
		installTime,//预约上门时间
		installAdd,//安装地址
		contactName,//订单联系人姓名
		contactPn,//订单联系人电话
		actualPrice,//实际结算价格
		orderPrice,//订单标价
		discountPrice,//折扣价

	}

}
