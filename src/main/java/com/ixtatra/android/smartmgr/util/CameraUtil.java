/*
 * Wraps calls on a NewCamObj for one camera, whose device id is passed as stringExtra: arming or
 * disarming alarm detection, setting the FTP upload target and switching SD-card recording. It
 * also pushes device status to a server with an HTTP PUT. The arm and disarm paths pass fixed
 * argument patterns to setAlarmInfo, and only sendFTP looks at the Device to choose a directory.
 * changeCameraStateUpload stores the device in SyncRSPDataPerference first and then uploads a
 * trimmed copy. The date helpers format and parse with SimpleDateFormat, catch any parse or format
 * error and return a fallback value instead.
 */
package com.ixtatra.android.smartmgr.util;

import com.example.samplesep2p_appsdk.NewCamObj;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.db.Device;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraUtil {

    /**
     * 摄像头布防
     * @param stringExtra    did
     * @param checkedcount    灵敏度
     * @param x
     * @param y
     * @param w
     * @param h
     */
    public static void sendCameraSecurity(NewCamObj newCamObj,String stringExtra,int checkedcount,int[] x,int[] y,int[] w,int[] h){
        // Four entries, all 1, form the first array given to setAlarmInfo. The sensitivity array
        // beside it repeats checkedcount once per entry, so a checkedcount of 5 becomes {5,5,5,5}.
        // The byte cast keeps only the low 8 bits, so values above 127 wrap to negative.
        byte [] bytes = new byte[]{1,1,1,1};
        byte [] bytes_s = new byte[]{(byte)checkedcount,(byte)checkedcount,(byte)checkedcount,(byte)checkedcount};
        // The x, y, w and h arrays go through unchanged. The returned code is only logged, so the
        // caller never sees whether the call succeeded.
        int i = newCamObj.setAlarmInfo(stringExtra, bytes, bytes_s, 0, 0, 0, 0, 0, 1, 1, 1, 1, (byte) 50, x, y, w, h);
        LogFactory.createLog().d("setAlarmInfo:i:" + i);
    }

    public static void sendCameraSecurity(NewCamObj newCamObj,String stringExtra,int checkedcount){
    }

    /**
     * 摄像头撤防
     * @param stringExtra   did
     */
    public static void sendCameraCancelSecurity(NewCamObj newCamObj,String stringExtra){
        // Disarming uses the shorter setAlarmInfo overload with every numeric argument zero.
        // Unlike arming, its result is neither logged nor returned.
        newCamObj.setAlarmInfo(stringExtra, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte)0);
    }

    /**
     * 摄像头FTP
     * @param newCamObj
     * @param stringExtra    deviceid
     * @param FTPSvr    服务器地址
     * @param User    userid
     * @param Pwd   密码
     * @param Dir   路径
     * @param nPort  端口
     * @param nMode   类型
     * @param interval 时间间隔
     */
    public static void sendFTP(NewCamObj newCamObj, String stringExtra,Device d,String FTPSvr, String User, String Pwd, String Dir, int nPort, int nMode, int interval){
        String dir_c = Dir;
        // Only model 2 gets a per-device subfolder: with Dir "/upl/" and id "abc" the path becomes
        // "/upl/abc/", so Dir has to end with a slash. Every other model uploads straight into
        // Dir.
        if(d.getModel()==2){
            dir_c = Dir + d.getId() + "/";
            LogFactory.createLog().d("id:"+d.getId()+"高清");
        }else{
            LogFactory.createLog().d("id:"+d.getId()+"标清");
        }

        newCamObj.setFTPInfo(stringExtra, FTPSvr, User, Pwd, dir_c, nPort, nMode, interval);
    }

    /**
     * 获取录像状态
     * @param newCamObj
     * @param stringExtra    did
     */
    public static void getSdcardRecParamResp(NewCamObj newCamObj,String stringExtra){
        newCamObj.getSDCardInfo(stringExtra);
    }

    /**
     * 设置录像状态  开
     * @param newCamObj
     * @param stringExtra    did
     */
    public static void setSdcardRecParamRespOn(NewCamObj newCamObj,String stringExtra){
        // The arguments 1, 10, 0 switch recording on. The off call below differs only in its first
        // argument.
        newCamObj.setSDcardInfo(stringExtra, 1, 10, 0);//打开录像
    }

    /**
     * 设置录像状态  关
     * @param newCamObj
     * @param stringExtra    did
     */
    public static void setSdcardRecParamRespOff(NewCamObj newCamObj,String stringExtra){
        newCamObj.setSDcardInfo(stringExtra, 0, 10, 0);//关闭录像
    }

    /**
     * 设备状态更改  上传服务器
     * @param camera
     * @param serverAddress
     * @param securitykey
     */
    public static void changeCameraStateUpload(Device camera,String serverAddress,String securitykey) {
        // The local store is written before the upload starts, so the cached list already holds
        // the change whatever the PUT returns.
        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(camera, false);
        sendCameraState(camera, serverAddress, securitykey);
    }

    private static void sendCameraState(Device d,String serverAddress,String securitykey){

        // Only the id, the ext, network and power status and the local address are copied, so the
        // JSON body carries just those fields. The copy is wrapped in a one-element list, the same
        // list shape the public overload sends.
        Device device_tmp = new Device();
        device_tmp.setId(d.getId());
        device_tmp.setExtStatus(d.getExtStatus());
        device_tmp.setNwkStatus(d.getNwkStatus());
        device_tmp.setPowStatus(d.getPowStatus());
        device_tmp.setLocAddr(d.getLocAddr());

        List<Device> list = new ArrayList<>();
        list.add(device_tmp);

        // The security key is appended as the raw query string after "?", so it must already be in
        // query-string form.
        String url = serverAddress+"/dev/status?"+securitykey;
        HttpConnectionUtil httpConnectionUtil = new HttpConnectionUtil();
        httpConnectionUtil.put(url,JsonUtil.toJson(list));
        LogFactory.createLog().d("dev/status:"+ JsonUtil.toJson(list));
    }

    /**
     * 各种状态更改
     * @param list
     * @param serverAddress
     * @param securitykey
     */
    public static void sendCameraState(List<Device> list,String serverAddress,String securitykey) {
        // Same endpoint and body shape as the single-device path, but the list is sent whole, with
        // every field of each device.
        String url = serverAddress+"/dev/status?"+securitykey;
        HttpConnectionUtil httpConnectionUtil = new HttpConnectionUtil();
        httpConnectionUtil.put(url,JsonUtil.toJson(list));
        LogFactory.createLog().d("dev/status");
    }

    /**
     * 转换年月日
     */
    public static String decodeYYYYMMDD(String s){

        SimpleDateFormat bartDateFormat = new SimpleDateFormat("yyyyMMdd");
        SimpleDateFormat bartDateFormat1 = new SimpleDateFormat("yyyy年MM月dd日");

        // Starts as the input, so text that the yyyyMMdd pattern cannot parse is returned
        // unchanged.
        String d1 = s;
        try {
            Date d = bartDateFormat.parse(s);
            d1= bartDateFormat1.format(d);
        }catch (Exception e){

        }
        return d1;
    }

    public static String decodeTimeToString(String f,Date date){
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(f);
        // A null date makes format throw; that exception is caught and the empty string is
        // returned. The pattern is built outside the try, so an invalid pattern still throws to
        // the caller.
        String tmp = "";
        try {
            tmp = bartDateFormat.format(date);
        }catch (Exception e){

        }
        return tmp;
    }

    public static Date decodeTime(String f,String time){
        SimpleDateFormat bartDateFormat = new SimpleDateFormat(f);
        // Returns null when parsing fails, so callers must check it before use. An invalid pattern
        // throws before the try is reached.
        Date date = null;
        try {
           date = bartDateFormat.parse(time);
        }catch (Exception e){

        }
        return date;
    }


}
