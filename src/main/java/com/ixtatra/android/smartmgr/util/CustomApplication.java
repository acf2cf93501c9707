/*
 * Application subclass that wires up app-wide listeners at startup. It registers itself on the
 * default EventBus, configures a location client whose listener saves a network fix to
 * LocationPreferences, makes sure the storage folder exists and installs push message handlers.
 * Device SDK events arrive through the onEvent overloads and become Android broadcasts; status
 * updates are merged into the device cache in SyncRSPDataPerference before any receiver is told. A
 * push whose messagetype is neither MSG nor WARN starts a device resync, and its adds and deletes
 * are written back to the same cache. The static context set in onCreate is also what
 * DecodeException broadcasts with.
 */
package com.ixtatra.android.smartmgr.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.preferences.LocationPreferences;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.DeviceSyncRSP;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkBroadLinkErrorEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkCloudSecurityErrorEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkDeviceExecProgressEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkDeviceStatusUpdateEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkSyncCloudDeviceErrorEvent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CustomApplication extends Application {
    /**
     * Assigned once in onCreate to the application context; getContext returns null until then.
     */
    private static Context context;
    public LocationClient mLocationClient;
    public LocationListener mLocationListener;

    public static Context getContext() {
        return context;
    }

    private PushAgent mPushAgent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering first means SDK events posted from this point on reach the onEvent methods
        // below. EventBus finds those methods by their onEvent name and single event parameter.
        EventBus.getDefault().register(this);
        // Assigned before the location client is built, because the client's constructor takes
        // this context.
        context = getApplicationContext();
        mLocationClient =new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Battery_Saving);
//   可选，设置返回经纬度坐标类型，默认gcj02 gcj02：国测局坐标； bd09ll:百度墨卡托坐标； bd09：百度墨卡托；barknssj0000:百度经纬度坐标；
        option.setCoorType("bd09ll");

        mLocationClient.setLocOption(option);
        mLocationListener = new LocationListener();
        // The client is configured and given its listener here but is not started in this class.
        // onReceiveLocation fires only after start has been called.
        mLocationClient.registerLocationListener(mLocationListener);
        checkFile();
        /**
         * 友盟
         */
        mPushAgent = PushAgent.getInstance(this);
        // Called only after mPushAgent is assigned, because umentClickHandle installs its handlers
        // on that object.
        umentClickHandle();
    }
    private void checkFile(){
        boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);                   //判断sd卡是否存在
        // When external storage is not mounted, BasePath keeps its default from Comments and no
        // folder is created.
        if(sdCardExist) {
            String file_path = Environment.getExternalStorageDirectory().toString();
            System.out.println("filepa:"+file_path);
            // Example: a storage root of /storage/emulated/0 gives a BasePath of
            // /storage/emulated/0/365smart/.
            Comments.BasePath = file_path + "/365smart/";
            FileUtil.creatFileIfNotExist(Comments.BasePath);
        }
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    public void onEvent(SdkDeviceStatusUpdateEvent sdkDeviceStatusUpdateEvent) {
        LogFactory.createLog().d("SdkDeviceStatusUpdateEvent:" + JsonUtil.toJson(sdkDeviceStatusUpdateEvent.getDevice()));
        Device d = sdkDeviceStatusUpdateEvent.getDevice();
        broadChangeState(d);

    }
    public void onEvent(SdkSyncCloudDeviceErrorEvent sdkSyncCloudDeviceErrorEvent) {
        LogFactory.createLog().d("SdkSyncCloudDeviceErrorEvent:" + sdkSyncCloudDeviceErrorEvent.getCode());
        sdkSyncCloudDeviceErrorEvent.getCode();
        sdkSyncCloudDeviceErrorEvent.getMsg();
        //-99 验证码有问题
        if(sdkSyncCloudDeviceErrorEvent.getCode()==-99){
            // Only code -99 is forwarded. It sends the same security_key_invalid broadcast with
            // the tips handle id as a cloud security error does; every other code is only logged.
            Intent intent = new Intent("security_key_invalid");
            intent.putExtra(Comments.broadext_handleid,Comments.hanlde_tips);
            context.sendBroadcast(intent);
        }
    }

    public void onEvent(SdkCloudSecurityErrorEvent sdkCloudSecurityErrorEvent) {
        LogFactory.createLog().d("sdkCloudSecurityErrorEvent:");
        Intent intent = new Intent("security_key_invalid");
        intent.putExtra(Comments.broadext_handleid,Comments.hanlde_tips);
        context.sendBroadcast(intent);
    }

    public void onEvent(SdkDeviceExecProgressEvent sdkDeviceExecProgressEvent) {
        LogFactory.createLog().d("SdkDeviceExecProgressEvent:" + JsonUtil.toJson(sdkDeviceExecProgressEvent));
        // Execution progress goes to the home screen with handle id 80, and the event's cur value
        // is attached under the cur key.
        Intent intent = new Intent(Comments.broadtoHomeFragment);
        intent.putExtra(Comments.broadext_handleid,Comments.handle_scene_change);
        intent.putExtra(Comments.broadext_cur,sdkDeviceExecProgressEvent.getCur());
        context.sendBroadcast(intent);
    }

    public void onEvent(SdkBroadLinkErrorEvent sdkBroadLinkErrorEvent) {
        LogFactory.createLog().d("SdkBroadLinkErrorEvent:");
        // Passed to the DecodeException singleton, which acts only on its key-password error code.
        DecodeException.instance().decodeSdkBroadLinkErrorEvent(sdkBroadLinkErrorEvent);
    }


    /**
     * Merges a partial device update into the full record cached in SyncRSPDataPerference and
     * broadcasts only when something changed. Power and network status are taken whenever the
     * update carries them. Each device type then decides whether ext status is copied, what is
     * written back to the store and which screen is told. An update whose id is not in the cache
     * is dropped without any broadcast.
     */
    public void broadChangeState(Device device){

        Device device_haveall = SyncRSPDataPerference.instance().getDeviceById(device.getId());
        if(device_haveall!=null) {
            // Set whenever a field actually changes. It gates both the type-specific broadcast and
            // the home-screen broadcast at the end.
            boolean issendbrand = false;
            // A null field in the update means unchanged, so it never clears a cached value.
            if (device.getPowStatus() != null) {
                if (device_haveall.getPowStatus() != device.getPowStatus()) {
                    device_haveall.setPowStatus(device.getPowStatus());
                    issendbrand = true;
                }
            }

            if (device.getNwkStatus() != null) {
                if (device_haveall.getNwkStatus() != device.getNwkStatus()) {
                    device_haveall.setNwkStatus(device.getNwkStatus());
                    issendbrand = true;
                }
            }

            // Type 30 reacts only to power and network changes and ignores ext status from the
            // update. The power extra comes from the update when present and otherwise from the
            // cache.
            if (device_haveall.getType() == 30) {
                if (issendbrand) {
                    Intent intent_n = new Intent(Comments.broadtoSocket);
                    intent_n.putExtra(Comments.broadext_handleid, Comments.handle_changestate);
                    intent_n.putExtra(Comments.broadext_deviceid, device.getId());
                    if (device.getPowStatus() != null) {
                        intent_n.putExtra(Comments.broadext_powstatus, device.getPowStatus());
                    } else {
                        intent_n.putExtra(Comments.broadext_powstatus, device_haveall.getPowStatus());
                    }
                    // The merged record is saved before the broadcast, so receivers that re-read
                    // the store find the new state.
                    SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device_haveall,false);
                    sendBroadcast(intent_n);
                }
            } else if (device_haveall.getType() == 1) {
                // A non-empty ext status list replaces the cached list as a whole, with no merging
                // of entries. A null or empty list leaves the cache as it is.
                if (device.getExtStatus() != null && device.getExtStatus().size() > 0) {
                    device_haveall.getExtStatus().clear();
                    device_haveall.getExtStatus().addAll(device.getExtStatus());
                    issendbrand = true;
                }
                if (issendbrand) {
                    SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device_haveall,false);
                    Intent intent_n = new Intent(Comments.broadtoPur);
                    intent_n.putExtra(Comments.broadext_handleid, Comments.handle_changestate);
                    intent_n.putExtra(Comments.broadext_deviceid, device.getId());
                    sendBroadcast(intent_n);
                }
            } else if (device_haveall.getType() == 34) {
                if (device.getExtStatus() != null && device.getExtStatus().size() > 0) {
                    device_haveall.getExtStatus().clear();
                    device_haveall.getExtStatus().addAll(device.getExtStatus());
                    issendbrand = true;
                }
                if (issendbrand) {
                    SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device_haveall,false);
                    Intent intent_n = new Intent(Comments.broadtoCurtain);
                    intent_n.putExtra(Comments.broadext_handleid, Comments.handle_changestate);
                    intent_n.putExtra(Comments.broadext_deviceid, device.getId());
                    sendBroadcast(intent_n);
                }
            } else if (device_haveall.getType() == 36&&device_haveall.getNwkType()==1) {
                // For type 36 with network type 1, only power or network changes count. After
                // saving, the parent's network status is copied to every child found by parent id,
                // and the children are saved in one batch. No screen-specific broadcast is sent
                // here, only the home one at the end.
                if (issendbrand) {
                    SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device_haveall,false);
                    List<Device> devices = SyncRSPDataPerference.instance().getChildDeviceByPid(device_haveall.getId());
                    if(devices.size()>0) {
                        for (Device device1 : devices) {
                            device1.setNwkStatus(device_haveall.getNwkStatus());
                        }
                        SyncRSPDataPerference.instance().addListDeviceToDeviceList(devices,false);
                    }
                }
            }
            else if (device_haveall.getType() == 3) {
                // Type 3 looks only at the first ext status map, and nothing happens when the
                // cached list is empty. Example: cached defend 1 with incoming defend 1 changes
                // nothing, while incoming 0 swaps in the new map.
                if (device.getExtStatus() != null && device.getExtStatus().size() > 0) {
                    if (device_haveall.getExtStatus() != null && device_haveall.getExtStatus().size() > 0) {
                        Map<String, Object> status = (Map) device.getExtStatus().get(0);
                        Map<String, Object> status_haveall = (Map) device_haveall.getExtStatus().get(0);

                        String defend = GenericEnums.DeviceExtStatusKey.defend.name();
                        boolean isgo = false;
                        // isgo marks a cached map that has no defend value, which forces a
                        // replacement whenever the update carries one.
                        if (status_haveall != null&&status_haveall.get(defend)!=null) {
                        } else {
                            isgo = true;
                        }
                        // 布防状态有变化时才替换
                        if (status != null&&status.get(defend)!=null) {
                            if (isgo || !(status.get(defend).equals(status_haveall.get(defend)))) {
                                device_haveall.getExtStatus().clear();
                                // The cached list is cut down to this single map, so any further
                                // entries from either side are dropped.
                                device_haveall.getExtStatus().add(status);
                                issendbrand = true;
                            }
                        }
                    }
                }
                if (issendbrand) {
                    SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device_haveall,false);
                    Intent intent_n = new Intent(Comments.broadtoDefend);
                    intent_n.putExtra(Comments.broadext_handleid, Comments.handle_changestate);
                    // Unlike the other types, this broadcast carries no device id.
                    sendBroadcast(intent_n);
                }
            }else {
                // All remaining types use the same whole-list ext status replacement as types 1
                // and 34.
                if (device.getExtStatus() != null && device.getExtStatus().size() > 0) {
                    device_haveall.getExtStatus().clear();
                    device_haveall.getExtStatus().addAll(device.getExtStatus());
                    issendbrand = true;
                }
                if (issendbrand) {
                    SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device_haveall,false);
                    Intent intent_n = new Intent(Comments.broadtoDevice);
                    intent_n.putExtra(Comments.broadext_handleid, Comments.handle_changestate);
                    intent_n.putExtra(Comments.broadext_deviceid, device.getId());
                    sendBroadcast(intent_n);
                }
            }

            if (issendbrand) {
                // Type 1 devices send handle id 71 to the home screen; every other type sends 70.
                if (device_haveall.getType() != 1) {
                    Intent intent_n = new Intent(Comments.broadtoHomeFragment);
                    intent_n.putExtra(Comments.broadext_handleid, Comments.handle_changedeivce);
                    sendBroadcast(intent_n);
                } else {
                    Intent intent_main = new Intent(Comments.broadtoHomeFragment);
                    intent_main.putExtra(Comments.broadext_handleid, Comments.handle_changepur);
                    sendBroadcast(intent_main);
                }
            }
        }
    }


    public class LocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only network-based fixes are stored; any other fix type is ignored and the client
            // keeps running. After saving, the client is stopped, so each start yields one stored
            // fix.
            if (location.getLocType() == BDLocation.TypeNetWorkLocation) {
                // Longitude and latitude are stored as strings in the LocationPreferences
                // preferences.
                LocationPreferences preferences = Esperandro.getPreferences(LocationPreferences.class, context);
                preferences.longitude(String.valueOf(location.getLongitude()));
                preferences.latitude(String.valueOf(location.getLatitude()));
                LogFactory.createLog().d("longitude:"+location.getLongitude());
                LogFactory.createLog().d("latitude:"+location.getLatitude());
                if(mLocationClient.isStarted()){
                    mLocationClient.stop();
                }
            }
        }
    }

    /**
     * 用来处理友盟消息
     */
    private void umentClickHandle(){
        // Every incoming notification sets the hasMessage flag in UserPreferences and tells the
        // main screen with handle id 68 before the payload is examined.
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage uMsg) {
                //调用super，会展示通知，不调用super，则不展示通知。
                super.dealWithNotificationMessage(context, uMsg);
                LogFactory.createLog().d("接收到消息了："+uMsg.getRaw()+"");
                UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, context);
                preferences.hasMessage(true);
                LogFactory.createLog().d("save");
                Intent intent_n = new Intent(Comments.broadtoMain);
                intent_n.putExtra(Comments.broadext_handleid, Comments.handle_hasmessage);
                context.sendBroadcast(intent_n);
                LogFactory.createLog().d("broad");
                JSONObject jsonObject = uMsg.getRaw();
                // Reads messagetype from the payload's extra object. MSG and WARN stop here; any
                // other value, including a missing one, starts a device resync through
                // getMessageAction.
                Object getkey = JsonUtil.toObject(jsonObject.toString(), Map.class).get("extra");
                String getkeyi = (String) ((Map) getkey).get("messagetype");
                LogFactory.createLog().d("f:"+getkeyi);
                String f = GenericEnums.MsgQueueType.MSG.name();
                String f1 = GenericEnums.MsgQueueType.WARN.name();
                if(getkeyi!=null&&(getkeyi.toString().equals(f)||getkeyi.toString().equals(f1))){

                }else{
                    getMessageAction();
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);
        // Click handlers defer to the superclass behaviour, and launchApp also logs the raw
        // message.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
            }
            @Override
            public void launchApp(Context context, UMessage uMessage) {
                super.launchApp(context, uMessage);
                LogFactory.createLog().d("从通知栏点击消息打开了：" + uMessage.getRaw());
            }
            @Override
            public void openUrl(Context context, UMessage uMessage) {
                super.openUrl(context, uMessage);
            }

            @Override
            public void openActivity(Context context, UMessage uMessage) {
                super.openActivity(context, uMessage);
            }

            @Override
            public void handleMessage(Context context, UMessage uMessage) {
                super.handleMessage(context, uMessage);
            }
        };

        mPushAgent.setNotificationClickHandler(notificationClickHandler);

    }

    /**
     * Shared by every resync. The response is parsed as a RESTResult of DeviceSyncRSP; each added
     * device is stored and each deleted id is removed from the cache, both with true as the second
     * argument, where status merges pass false.
     */
    HttpHandler actionHandler = new HttpHandler(context ,false) {
        @Override
        protected void succeeded(String response) {
            super.succeeded(response);
            RESTResult<DeviceSyncRSP> result = JsonUtil.toObject(response, new TypeReference<RESTResult<DeviceSyncRSP>>(){});
            LogFactory.createLog().d("messresult:"+response);
            DeviceSyncRSP data = result.getData();
            // A null data part leaves the cache untouched. Null or empty add and delete lists are
            // skipped independently of each other.
            if(data!=null) {
                List<Device> cloudAdds = data.getAdds();
                if (cloudAdds != null && cloudAdds.size() > 0) {
                    for (Device d:cloudAdds) {
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(d,true);
                    }
                }
                List<String> cloudDels = data.getDels();
                if (cloudDels != null && cloudDels.size() > 0) {
                    for (String d:cloudDels) {
                        SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(d,true);
                    }
                }
            }

        }
    };

    public void getMessageAction(){
        // Passes the shared actionHandler, whose succeeded method applies the synced adds and
        // deletes.
        new MessageAction(context,actionHandler);
    }

}
