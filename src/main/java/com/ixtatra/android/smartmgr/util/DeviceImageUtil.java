/*
 * Maps a device to a drawable resource id. Each device-kind array holds three images at slots 0, 1
 * and 2. getImageResource picks the slot from the device's network and power status, then picks
 * the array from the device's numeric type. The arrays are public mutable statics shared by every
 * caller, so all of them must keep the same three-slot order.
 */
package com.ixtatra.android.smartmgr.util;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.smartmgr.entities.db.Device;

public class DeviceImageUtil {

    /**
     * Slot order matters: getImageResource reads index 0 when power status is neither null nor 1,
     * index 1 when it is null or 1, and index 2 when network status is 0.
     */
    public static int[] airCondition = { R.drawable.air_condition_close,
            R.drawable.air_condition_open,
            R.drawable.air_condition_disconnect};  //空调

    public static int[] lamp = { R.drawable.lamp_close, R.drawable.lamp_open,
            R.drawable.lamp_disconnect }; // 照明

    public static int[] camera = { R.drawable.camera_close,
            R.drawable.camera_open, R.drawable.camera_disconnect }; // 摄像头

    public static int[] airPurifier = { R.drawable.air_purifier_close,
            R.drawable.air_purifier_open, R.drawable.air_purifier_disconnect }; // 空气净化器

    public static int[] socket = { R.drawable.socket_close,
            R.drawable.socket_open, R.drawable.socket_disconnect }; // 插座

    public static int[] tv = { R.drawable.tv_close, R.drawable.tv_open,
            R.drawable.tv_disconnect }; // 电视机

    public static int[] curtain = { R.drawable.curtain_close,
            R.drawable.curtain_open, R.drawable.curtain_disconnect }; // 窗帘

    /**
     * Follows the same slot order as the other arrays. The drawables are taken in the order
     * listed, not by the digit in their names.
     */
    public static int[] switchs = { R.drawable.on_off2,
            R.drawable.on_off1, R.drawable.on_off3 };  //开关

    public static int[] irRedirect = { R.drawable.ir_redirect_close,
            R.drawable.ir_redirect_open, R.drawable.ir_redirect_disconnect };  //红外

    public static int[] disinfection = {
            R.drawable.disinfection_close,
            R.drawable.disinfection_open,
            R.drawable.disinfection_disconnect
    };//消毒柜

    public static int[] waterHeater = {
            R.drawable.water_heater_close,
            R.drawable.water_heater_open,
            R.drawable.water_heater_disconnect
    };//热水器
    
    public static int[] kettle = {
            R.drawable.rkettle_close,
            R.drawable.rkettle_open,
            R.drawable.rkettle_disconnect
    };//电热壶
    public static int[] waterclean = {R.drawable.water_clean_close,
            R.drawable.water_clean_open,
            R.drawable.water_clean_disconnect};// 净水器
    public static int[] powerstrip = {R.drawable.powerstrip_close,
            R.drawable.powerstrip_open,
            R.drawable.powerstrip_disconnect
    };//插线板
    
    public static int getImageResource(Device device) {

        int i = 0;
        // Network status outranks power: a device with network status 0 always gets slot 2,
        // whatever its power status. A null network status falls through to the power check.
        if(device.getNwkStatus()!=null&&device.getNwkStatus()==0){
            i=2;
        }else{
            // A null power status is treated like 1, so a device with unknown power shows slot 1.
            // Example: network 1, power 0 and type 31 give i = 0, which returns lamp[0].
            if (device.getPowStatus() == null || device.getPowStatus() == 1) {
                i = 1;
            }else{
                i=0;
            }
        }

        // Stays -1 for any type not listed below, so callers get -1 instead of a resource id for
        // unmapped types.
        int resId = -1;

        // Type codes are not contiguous, and only these fourteen values map to an array.
        switch (device.getType()) {
            case 1 :
                resId = airPurifier[i];
                break;
            case 2 :
                resId = airCondition[i];
                break;
            case 36 :
                resId = irRedirect[i];
                break;
            case 3 :
                resId = camera[i];
                break;
            case 30 :
                resId = socket[i];
                break;
            case 31 :
                resId = lamp[i];
                break;
            case 35 :
                resId = tv[i];
                break;
            case 34 :
                resId = curtain[i];
                break;
            case 32 :
                resId = switchs[i];
                break;
            case 7 :
                resId = disinfection[i];
                break;
            case 5 :
                resId = waterHeater[i];
                break;
            case 37 :
                resId = kettle[i];
                break;
            case 8 :
                resId = waterclean[i];
                break;
            case 39 :
                resId = powerstrip[i];
                break;

        }

        return resId;

    }
}
