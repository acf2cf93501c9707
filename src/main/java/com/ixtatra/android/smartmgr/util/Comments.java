/*
 * Holds shared constants and a few mutable settings: broadcast action strings, the extra keys put
 * into those intents, handler codes carried under the handleid extra, and camera, storage and FTP
 * defaults. A sender and its receiver must use the same pair of constants; for example,
 * CustomApplication sends action "tohome" with handleid 70. Several fields are non-final statics.
 * CustomApplication.checkFile overwrites BasePath at startup when external storage is mounted, so
 * code that reads it before Application.onCreate sees the default.
 */
package com.ixtatra.android.smartmgr.util;

public class Comments {



    /**
     * 设备状态更改 别的界面接收广播，
     */
    public static final String broadtoSocket = "tosocket";
    /**
     * CustomApplication.broadChangeState picks among these action strings by device type.
     * Receivers match the exact string value.
     */
    public static final String broadtoPur = "topur";
    public static final String broadtoCurtain = "tocurtain";
    public static final String broadtoSceneAdapter = "tosceneada";

    public static final String broadtoDefend = "todefend";
    public static final String broadtoDevice = "toDevice";
    public static final String broadtoHomeFragment = "tohome";
    public static final String broadtoMain = "tomain";

    /**
     * The handler codes from 66 to 80 in this class are all different, so a receiver can switch on
     * the handleid extra alone.
     */
    public static final int handle_hasmessage = 68;
    public static final int handle_dismessage = 69;
    public static final String broadtochangedevice = "changedevice";
    public static final int handle_changedeivce = 70;
    public static final int handle_changepur = 71;
    public static final int handle_getpwdkey = 72;
    public static final int handle_one_success = 77;
    public static final int handle_alldone = 76;
    public static final int handle_change_success = 78;
    public static final int handle_camera_upload = 79;
    public static final int handle_scene_change = 80;


    /**
     * Extra keys shared by senders and receivers. A receiver looks an extra up by its exact
     * string, so both sides should refer to these constants and never to the literal.
     */
    public static final String broadext_deviceid = "deciceid";
    public static final String broadext_powstatus = "pow";
    public static final String broadext_cur = "cur";
    public static final String broadext_handleid = "handleid";
    public static final int handle_changestate = 66;

    public static final int handle_share_delete = 67;


    /**
     * 无法同步到  tips
     */
    public static final int hanlde_tips = 73;
    public static final int hanlde_notips = 74;
    public static final int handle_regetdevice = 75;
    public static final int camera_sa = 100;
    public static final int camera_noflip = 0;
    public static final int camera_flip = 3;

    public static final int CAMERA_OK = 65;


    /**
     * 学习遥控
     */
    public static final int STUDY_ADD = 1;
    public static final int STUDY_AMEND = 2;

    /**
     * 增加
     */
    public static final int ADD = 4;
    public static final int AMEND = 5;

    /**
     * The five mode values 1 to 5 (STUDY_ADD, STUDY_AMEND, CONTROL, ADD, AMEND) are all distinct,
     * so they can be compared in a single place.
     */
    public static final int CONTROL = 3;

    /**
     * Non-final: any code may change this default at runtime, and every later reader sees the new
     * value.
     */
    public static int defalutresolution = 2;


    /**
     * 摄像头默认一般配置
     */
    public static int camera_width = 640;
    public static int camera_height = 360;

    /**
     * 系统默认地址
     */
    public static String BasePath =  "/mnt/sdcard/365smart/";
    /**
     *系统拍照默认地址
     */
    public static String LogoPath = "logo/";
    public static final int logo_width = 6;
    public static final int logo_height = 1;
    /**
     * ftp 默认和服务器分目录
     */
    public static String ftpbasepath = "/upl/";

    /**
     * Also non-final and process-wide, so a change here affects every later reader.
     */
    public static int camera_default_sense = 5;
    public static int camera_default_interval = 0;

    public static boolean isfirst = true;

    public static final String visitor = "YOUR_VISITOR_USER";
    public static final String visitorpwd = "YOUR_VISITOR_PASSWORD";

    public static String ixtatra_mall="http://weidian.com/?userid=YOUR_SHOP_ID";
    public static int one_degree = 50;

    /**
     * 摄像头广播log
     */
    public static final String CAMERA_LOG = "camera";
    public static final String kindkey = "kind";


}
