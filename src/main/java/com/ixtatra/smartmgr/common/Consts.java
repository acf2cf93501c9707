package com.ixtatra.smartmgr.common;

import com.ixtatra.smartmgr.entities.cqrs.cmd.CQRSCmdBase;

public class Consts {
	public static final String DEF_ZONE_ID = "DEF_ZONE_ID";
	public static final String ALIATYPE = "IXTATRA";
	/**
	 * Sixteen characters long, the same as MAX_DEVICE_ID_LENGTH and DATA_FRAME_ID_SIZE.
	 */
	public static final String IXTATRA_ID = "x012345678901234";
	
	public static final int PORT_UPGRADE_SERVICE = 7070;
	public static final int PORT_TCP_SERVICE = 6969;
	public static final int PORT_FTP_SERVICE = 210;
	public static final int PORT_REST_SERVICE = 6767;
	public static final int PORT_HTTP_SERVICE = 800;
	
	public static final float WASTERATE_DEFAULT = 0.33f;
	public static final float WASTERATE_DEFAULT_ZERO = 0.0f;
	/**
	 * Zero means success. Every failure code is negative, from -100 for system failure up to -98.
	 */
	public static final int RESP_CODE_SUCCESS = 0;
	public static final int RESP_CODE_SYS_FALIURE = -100;
	public static final int RESP_CODE_SECURITY_INVALID = -99;
	public static final int RESP_CODE_PERMISSION_LACK = -98;
	
	/**
	 * Computed when the class loads, from CQRSCmdBase's package. Moving that class changes this
	 * value.
	 */
	public static final String CMD_PACKAGE_NAME = CQRSCmdBase.class.getPackage().getName();
	public static final String ERROR = "error";
	public static final String OTHER_BRANDVER = "通用";
	/**
	 * Not final, so it can be reassigned. It starts as OTHER_BRANDVER followed by "类型&".
	 */
	public static String other = OTHER_BRANDVER+"类型&";
	
	public static final String VERIF_CRC_CODE = "HSMR";
	
	//the enabled length of deviceId
	public static final int MAX_DEVICE_ID_LENGTH = 16;
	
	public static final int DEFAULT_TOTAL = 1500;
	/**
	 * Lower and upper bounds of one range, 60 to 100.
	 */
	public static final int DEFAULT_RO_UF_CF_MIN = 60;
	public static final int DEFAULT_RO_UF_CF_MAX = 100;
	
	//max validation code valid time
	public final static int MAX_VARIF_CODE_TIME = 20 * 60;	//second
	//min request interval in seconds
	public final static int MIN_REQUEST_INTERVAL = 60;
	
	//the one day history data displaying number
	public final static int DAY_DAYWATER_NUM = 7;
	//max request verification code times
	public final static int MAX_REQUEST_TIMES = 3;
	
	//request identifier size in data frame
	public static final int 	DATA_FRAME_ID_SIZE = 16;
	
	//the header element in data package
	public static final byte 	DATAPACKAGE_HEADER = 0x7e;
	//the header of heart beat
	public static final byte 	DATAPACKAGE_HEARTBEAT = 0x7f;
	
	/**
	 *  the open RSA public key
	 */
	public static final String RSA_PUBLIC_KEY = 
			"MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKF4p695g3LAWFOM1CkAErUMSyv36eQNw758vErc8rf7p2TWto"
			+ "3BfuGpCRLM3ADucM9PMsrwXw68SibYMYq4uz1MTLcAidPIVXonbjy0Voqv5cXjo2TT4W7eFbKnWkX7aRjihxzwHG"
			+ "Kjdq5O0VRTuWoTWlhCYyyWm2u9FS9cAbZQIDAQAB";
}
