/*
 * Drives the screen that finds new devices on the local network and registers them with the
 * server. initData starts two searches at once: a Wi-Fi provisioning call with the SSID and
 * password from the launching intent, and a LAN search for cameras. Devices found by the SDK
 * arrive as EventBus events and go through addDevice, which fills defaults, caches each device
 * locally and posts it to the server. Each camera moves through a message sequence in onMsg
 * (connect, set Wi-Fi, register, set user) and is listed only once both its Wi-Fi and user
 * feedback have arrived. The shared state is the list data, the DID set, the camera map and the
 * stop flag.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.CamObj;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.adapter.DeviceAdapter3;
import com.ixtatra.android.smartmgr.camera.WifiSet;
import com.ixtatra.android.smartmgr.camera.WifiSet.WifiSecurity;
import com.ixtatra.android.smartmgr.entity.CameraSearchTmp;
import com.ixtatra.android.smartmgr.preferences.LocationPreferences;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.DecodeException;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.NetworkUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.GenericEnums.DeviceExtStatusKey;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.common.util.Base64Util;
import com.ixtatra.smartmgr.common.util.RSAUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.ixtatra.smartmgr.entities.def.Point;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.DeviceRSP;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;
import com.jasperfect.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkDeviceUpdateEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkFoundDeviceEvent;
import com.jasperfect.iot.client.sdk.event.outgoing.SdkInitDeviceTimeoutEvent;
import com.jasperfect.iot.wifi.initiator.easylink.dto.EasyLinkMode;
import com.p2p.MSG_CONNECT_STATUS;
import com.p2p.SEARCH_RESP;
import com.p2p.SEP2P_RESULT_WIFI_INFO;
import com.umeng.analytics.MobclickAgent;
import com.utility.Convert;

import de.devland.esperandro.Esperandro;
import de.greenrobot.event.EventBus;

import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * Implements the two CallbackService interfaces so the service can deliver raw LAN search results
 * to onLANSearch and per-camera messages to onMsg; onCreate registers both.
 */
public class SearchDeviceActivity extends BasicActivity implements CallbackService.ILANSearch, CallbackService.IMsg {
    @InjectView(R.id.tv_title)
    TextView mTvTitle;

    @InjectView(R.id.iv_loading)
    ImageView mIvLoading;

    @InjectView(R.id.ll_loading)
    LinearLayout mLlLoading;

    @InjectView(R.id.lv_device)
    McListView mLvDevice;

    @InjectView(R.id.btn_abort)
    Button mBtnAbort;

    @InjectView(R.id.btn_retry)
    Button mBtnRetry;

    /**
     * Multicast is switched on in onCreate and off in onDestroy.
     */
    private NetworkUtil networkUtil;

    /**
     * Filled from the intent extras in initData; used for provisioning, for matching scan results
     * and camera Wi-Fi lists, and as the network passed to setCurrentWifi.
     */
    private String ssid;
    private String pwd;

    /**
     * Backs the list adapter. addDevice adds non-camera devices and checkCameraAllDeviceCom adds
     * cameras.
     */
    private List<Device> data = new ArrayList<>();

    private DeviceAdapter3 deviceAdapter;
    private AnimationDrawable loadingAnimation;

    //摄像机对象
    private CamObj camObj = new CamObj();
    //摄像机线程终止标识
    private boolean iscamerastop = false;
    //wifi信息
    private int wifiAuthtype;
    /**
     * Stays 0 in this class; doSearchSucc sends it to the camera and the 309 branch of onMsg
     * compares against it.
     */
    private int wifiMode = 0;
    //向服务器添加设备
    private HttpHandler addDeviceHandler = new HttpHandler(this) {

        @Override
        protected void succeeded(String responseString) {
            super.succeeded(responseString);

            // The server echoes the stored device, and its type picks the branch: type 3, which
            // setCameraDevice gives to every camera, goes to the else branch.
            RESTResult<DeviceRSP> messageResult = JsonUtil.toObject(responseString, new TypeReference<RESTResult<DeviceRSP>>() {});
            Device d0 = messageResult.getData().getDevice();
            if(!d0.getType().equals(3)) {
                // A null owner relabels the row "待确认" (to be confirmed), replacing the "临时" label
                // that addDevice set.
                if(null == d0.getOwner()) {
                    deviceAdapter.put(d0.getId(), "待确认");
                }
                // Copies the server's name and owner onto the matching list entry by id, skipping
                // null ids on either side and stopping at the first match.
                for(Device d : data) {
                    if(null == d.getId()) {
                        continue;
                    }
                    if(null == d0.getId()) {
                        continue;
                    }
                    if(d.getId().equals(d0.getId())) {
                        d.setName(d0.getName());
                        d.setOwner(d0.getOwner());
                        break;
                    }
                }
                mBtnAbort.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);

                // Replaces the cached copy with the server's version.
                SyncRSPDataPerference.instance().addOneDeviceToDeviceList(d0, false);
            }else{
                // For cameras the tag holds the DID (setCameraDevice puts it there), which is the
                // key into cameraDevice.
                String did=d0.getExtInfo().getTag();
                LogFactory.createLog().d("准备设置用户");
                CameraSearchTmp tmp=cameraDevice.get(did);
                if(null!=tmp){
                    CamObj cm0=tmp.getCamObj();
                    // The label is held on the camera entry and applied to the adapter later, in
                    // checkCameraAllDeviceCom.
                    if(null==d0.getOwner()){
                        tmp.setState("待确认");
                    }
                    // Stores the server's copy, so checkCameraAllDeviceCom lists this version
                    // rather than the locally built one.
                    tmp.setDevice(d0);
                    // Credentials are pushed only to the CamObj whose DID matches the tag.
                    if(null!=cm0&&cm0.getM_strDID().equals(did)) {
                        try {
                            String user=d0.getExtInfo().getKey();
                            String pwd=d0.getExtInfo().getPwd();
                            // The server's key and pwd are Base64-decoded and then RSA-decrypted
                            // with this embedded public key. The local pwd shadows the Wi-Fi
                            // password field. Any exception is logged and setUserInfo is skipped,
                            // so no user-set request goes to that camera.
                            PublicKey publicKey= RSAUtil.loadPublicKey("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDKF4p695g3LAWFOM1CkAErUMSyv36eQNw758vErc8rf7p2TWto3BfuGpCRLM3ADucM9PMsrwXw68SibYMYq4uz1MTLcAidPIVXonbjy0Voqv5cXjo2TT4W7eFbKnWkX7aRjihxzwHGKjdq5O0VRTuWoTWlhCYyyWm2u9FS9cAbZQIDAQAB");
                            String user_de=new String(RSAUtil.decryptData(Base64Util.decode(user), publicKey));
                            String pwd_de=new String(RSAUtil.decryptData(Base64Util.decode(pwd), publicKey));
                            // The user-set feedback comes back as message type 323 in onMsg.
                            cm0.setUserInfo("<ADMIN_USER>","<ADMIN_PASSWORD>",user_de,pwd_de);
                            LogFactory.createLog().d("被设置的user:"+user_de);
                        }catch(Exception ex){
                            LogFactory.createLog().d(ex.getMessage());
                            LogFactory.createLog().d("被设置的user,pwd failed");
                        }
                    }
                }
            }
        }

        @Override
        protected void otherHandleMessage(Message msg) {
            super.otherHandleMessage(msg);
            // Refreshes the list whenever the base HttpHandler routes a message here.
            deviceAdapter.notifyDataSetChanged();
        }
    };

    /**
     * Carries the PUT from onEventAsync; its result is not inspected in this class.
     */
    private HttpHandler updateHandler = new HttpHandler();

    /**
     * DIDs already seen by the LAN search, so each camera gets a single CamObj and connection.
     * Nothing in this class clears it, so a camera seen again after stopCameraConnect is not
     * reconnected.
     */
    private HashSet<String> cameraDIDS = new HashSet<>();
    /**
     * Maps DID to the camera's search state; read by onMsg and the server response, emptied by the
     * thread started in stopCameraConnect.
     */
    private HashMap<String, CameraSearchTmp> cameraDevice = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_device);
        iscamerastop=false;
        ButterKnife.inject(this);
        // Registration lets the onEvent* methods below receive SDK events; onDestroy undoes it.
        EventBus.getDefault().register(this);

        networkUtil = new NetworkUtil(this);
        networkUtil.allowMulticast();

        // The camera API is initialised before the callback service starts and before initData
        // begins the LAN search.
        CamObj.initAPI();
        Intent intent=new Intent();
        intent.setClass(this, CallbackService.class);
        this.startService(intent);
        // Both callbacks are registered before initData starts searching, so early results reach
        // this activity.
        CallbackService.setLANSearchInterface(this);
        CallbackService.regIMsg(this);
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Analytics session tracking, paired with onPause.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        networkUtil.disAllowMulticast();
        EventBus.getDefault().unregister(this);
        Intent intent=new Intent();
        intent.setClass(this,CallbackService.class);
        this.stopService(intent);
        // Callbacks are dropped before the stop flag is set and the API is torn down.
        CallbackService.unregAllIMsg();
        iscamerastop = true;
        if(null!=camObj){
            // Counterpart to CamObj.initAPI in onCreate; nulling camObj afterwards makes later
            // null checks skip it.
            camObj.deinitAPI();
        }
        camObj=null;
    }

    @Override
    protected void goBack() {
        super.goBack();
        // Both back paths cancel provisioning and stop the camera search.
        abortSearch();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        abortSearch();
    }

    /**
     * The SDK abort runs on its own thread, and failures are logged and decoded rather than
     * rethrown; stopCameraConnect runs at once without waiting for it.
     */
    private void abortSearch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SdkDeviceManager.INSTANCE.abortWifiDeviceInit();
                } catch (BroadLinkException blE) {
                    LogFactory.createLog().d(blE.getMessage()+"code:"+blE.getResultCode());
                    DecodeException.instance().decodeBroadLinkException(blE);
                }
            }
        }).start();
        stopCameraConnect();
    }

    private void initData() {
        // Either value is null if the extra is missing.
        ssid = getIntent().getStringExtra("ssid");
        pwd = getIntent().getStringExtra("pwd");

        mTvTitle.setText("新增入网设备");
        // The drawable in iv_loading must be an AnimationDrawable, or the cast throws.
        loadingAnimation = (AnimationDrawable) mIvLoading.getDrawable();
        loadingAnimation.start();

        mLlLoading.setVisibility(View.VISIBLE);
        mBtnAbort.setVisibility(View.GONE);
        mBtnRetry.setVisibility(View.GONE);

        deviceAdapter = new DeviceAdapter3(this, data, dId);
        mLvDevice.setAdapter(deviceAdapter);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exceptions are logged and decoded on the worker thread; the screen reacts to
                    // the found-device and timeout event handlers below.
                    SdkDeviceManager.INSTANCE.initiateWifiDevice(ssid, pwd,
                        60L, 60L, EasyLinkMode.V3,
                        10, 200, 10, 20000);
                } catch (BroadLinkException blE) {
                    LogFactory.createLog().d(blE.getMessage()+"code:"+blE.getResultCode());
                    DecodeException.instance().decodeBroadLinkException(blE);
                }
            }
        }).start();

        //获取wifi状态
        wifiAuthtype=scanfWIFI();
        // 启动摄像头在本地扫描
        if(null!=camObj) {
            // Results arrive through onLANSearch.
            camObj.startSearchInLAN();
        }
        iscamerastop=false;
    }

    /** 放弃搜索 */
    @OnClick(R.id.btn_abort)
    void onAbort() {
        // Abort and retry both cancel the search and close the screen.
        abortSearch();
        finish();
    }

    /** 重试按钮 */
    @OnClick(R.id.btn_retry)
    void onRetry() {
        abortSearch();
        finish();
    }



    /**
     * Synchronized so the duplicate check and the list change happen together; a device whose id
     * is already in data is ignored. Camera devices (type 3) are saved and posted here but kept
     * out of data until checkCameraAllDeviceCom lists them.
     */
    private synchronized void addDevice(Device device) {
        for(Device d : data) {
            if(d.getId().equals(device.getId())) {
                return;
            }
        }

        device.getExtInfo().setSsid(ssid);

        if(!device.getType().equals(3)) {
            data.add(device);
            // "临时" (temporary) marks the row until the server response relabels it.
            deviceAdapter.put(device.getId(), "临时");
            deviceAdapter.notifyDataSetChanged();
        }

        // Saved coordinates, when both are present, go latitude to X and longitude to Y;
        // parseDouble throws on a non-numeric value.
        LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, com.ixtatra.android.smartmgr.activity.SearchDeviceActivity.this);
        if(StringUtils.isNotBlank(locationPreferences.latitude())
            && StringUtils.isNotBlank(locationPreferences.longitude())) {
            if(null == device.getExtInfo()) device.setExtInfo(new DeviceExtInfo());
            if(null == device.getExtInfo().getGeo()) device.getExtInfo().setGeo(new Point());
            device.getExtInfo().getGeo().setX(Double.parseDouble(locationPreferences.latitude()));
            device.getExtInfo().getGeo().setY(Double.parseDouble(locationPreferences.longitude()));
        }

        // For type 34, an ext-status list with one map is ensured, and percent is set to "100"
        // only if absent.
        if(device.getType().intValue() == 34) {
            if(null == device.getExtStatus()) {
                device.setExtStatus(new ArrayList<Map<String, Object>>());
            }
            List<Map<String, Object>> extStatus = device.getExtStatus();
            if(extStatus.size() <= 0) {
                extStatus.add(new HashMap<String, Object>());
            }
            Map<String, Object> status = extStatus.get(0);

            Object percent = status.get(DeviceExtStatusKey.percent.name());
            if(null == percent) {
                status.put(DeviceExtStatusKey.percent.name(), "100");
            }
        } else if(device.getType().intValue() == 1) {
            // For type 1, only the first ext-status map is ensured.
            if(null == device.getExtStatus()) {
                device.setExtStatus(new ArrayList<Map<String, Object>>());
            }
            List<Map<String, Object>> extStatus = device.getExtStatus();
            if(extStatus.size() <= 0) {
                extStatus.add(new HashMap<String, Object>());
            }
            Map<String, Object> status = extStatus.get(0);
        }else if(device.getType().intValue()==7){
            // For type 7, each listed key in the first status map is set to "0", overwriting any
            // value already there.
            if(null==device.getExtStatus()){
                device.setExtStatus(new ArrayList<Map<String, Object>>());
            }
            if(device.getExtStatus().size()==0){
                device.getExtStatus().add(new HashMap<String,Object>());
            }
            Map<String,Object> st= device.getExtStatus().get(0);
            st.put(DeviceExtStatusKey.tp.name(),"0");
            st.put(DeviceExtStatusKey.voc.name(),"0");
            st.put(DeviceExtStatusKey.rh.name(),"0");
            st.put(DeviceExtStatusKey.dscMod.name(),"0");
            st.put(DeviceExtStatusKey.dscLvl.name(),"0");
            st.put(DeviceExtStatusKey.fanLvl.name(),"0");
            st.put(DeviceExtStatusKey.ultLvl.name(),"0");
            st.put(DeviceExtStatusKey.mins.name(),"0");
            st.put(DeviceExtStatusKey.o3.name(),"0");
        }

        // The device is cached locally before the server call, so it is stored even if the POST
        // fails.
        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);

        String url = serverAddress + "/dev/upl?" + getSecurityUrl();
        addDeviceHandler.setShowTips(false);
        // The response is handled by addDeviceHandler.succeeded, which relabels rows or, for
        // cameras, pushes credentials.
        new HttpConnectionUtil(addDeviceHandler).post(url, JsonUtil.toJson(device));
    }

    /**
     * Runs on the main thread because addDevice touches the adapter.
     */
    public void onEventMainThread(SdkFoundDeviceEvent event) {
        log.d("SdkFoundDeviceEvent:");
        Device device = event.getDevice();
        addDevice(device);
    }

    /** extInfo(key, pwd) 发生变化通知 */
    public void onEventAsync(SdkDeviceUpdateEvent event) {
        // Runs on an EventBus background thread. It sends a minimal device holding only the id and
        // the key, pwd and tag, as a one-element list PUT to /dev/upt-secr, then updates the
        // cached copy if one exists.
        Device device = event.getDevice();

        List<Device> devices = new ArrayList<Device>();
        Device d0 = new Device();
        d0.setId(device.getId());
        if(null == d0.getExtInfo()) d0.setExtInfo(new DeviceExtInfo());
        d0.getExtInfo().setKey(device.getExtInfo().getKey());
        d0.getExtInfo().setPwd(device.getExtInfo().getPwd());
        d0.getExtInfo().setTag(device.getExtInfo().getTag());
        devices.add(d0);

        String url = serverAddress + "/dev/upt-secr?" + getSecurityUrl();
        new HttpConnectionUtil(updateHandler).put(url, JsonUtil.toJson(devices));

        Device ldevice = SyncRSPDataPerference.instance().getDeviceById(device.getId());
        if(ldevice != null) {
            ldevice.getExtInfo().setKey(device.getExtInfo().getKey());
            ldevice.getExtInfo().setPwd(device.getExtInfo().getPwd());
            ldevice.getExtInfo().setTag(device.getExtInfo().getTag());
            SyncRSPDataPerference.instance().addOneDeviceToDeviceList(ldevice, false);
        }
    }


    @Override
    public void onLANSearch(byte[] pData, int nDataSize) {
        // Each DID is handled only on first sight. It is recorded, given its own CamObj with
        // default credentials and connected, and its connection status later arrives in onMsg as
        // type 256.
        SEARCH_RESP resp = new SEARCH_RESP(pData);
        String did=resp.getDID();
        boolean isexist=cameraDIDS.contains(did);
        if(!isexist){
            //存储摄像机did
            log.d("onLANSearch exist:"+did);
            cameraDIDS.add(did);
            //设置
            CamObj obj=new CamObj();
            // These defaults match the key and pwd that setCameraDevice stores in the device's ext
            // info.
            obj.setInfo(did, "admin", "123456", "nullnull","nullnull");
            obj.connectDev(true,false);
            // The device is built now but sent to the server only after Wi-Fi feedback (type 307).
            Device d=setCameraDevice(resp);
            //整理过的设备信息
            CameraSearchTmp tmp = new CameraSearchTmp(d,obj);
            cameraDevice.put(did,tmp);
        }
    }

    private Device setCameraDevice(SEARCH_RESP resp){
        String did=resp.getDID();
        Device device=new Device();
        // Product type "M", in any case, gives model 2 and version "M系列"; anything else gives
        // model 3 and "L系列".
        if(resp.getProductType().equalsIgnoreCase("M")){
            device.setModel(2);
        }else{
            device.setModel(3);
        }
        device.setName("摄像头");
        device.setNwkStatus(1);
        device.setUpdateTime(new Date());
        device.setNwkType(1);
        device.setPowStatus(1);
        device.setSvrType(4);
        // Type 3 marks the device as a camera throughout this class.
        device.setType(3);
        device.setMac(resp.getMacAddr());
        device.setLocAddr(resp.getIpAddr());
        // Dashes are removed, the result is right-padded with '0' to 16 characters and lowercased,
        // so "ABCD-123456-XYZ" becomes "abcd123456xyz000"; a longer DID is not truncated.
        device.setId(StringUtils.lowerCase(StringUtils.rightPad(StringUtils.remove(did,"-"), 16, "0")));
        DeviceExtInfo extInfo=new DeviceExtInfo();
        extInfo.setTag(resp.getDID());
        extInfo.setCompany(Localizer.get(GenericEnums.ServiceType.class, device.getSvrType()));
        if (device.getModel().intValue() == 2) {
            extInfo.setVer("M系列");
        } else {
            extInfo.setVer("L系列");
        }
        extInfo.setSsid(ssid);
        extInfo.setKey("admin");
        extInfo.setPwd("123456");
        device.setExtInfo(extInfo);
        //device status
        Map<String, Object> extstatus=new HashMap<>();
        // The camera starts with defend set to 0.
        extstatus.put(GenericEnums.DeviceExtStatusKey.defend.name(), 0);
        List<Map<String, Object>> list=new ArrayList<>();
        list.add(extstatus);
        device.setExtStatus(list);
        return device;
    }

    public void onEventMainThread(SdkInitDeviceTimeoutEvent event) {
        log.d("SdkInitDeviceTimeoutEvent:");
        // On timeout the camera search stops as well, so cameras still waiting for feedback are
        // dropped.
        stopCameraConnect();
        mLlLoading.setVisibility(View.GONE);
        // An empty list offers retry; otherwise the abort button is relabelled "寻找完毕" (search
        // finished).
        if(0 == data.size()) {
            mBtnAbort.setVisibility(View.GONE);
            mBtnRetry.setVisibility(View.VISIBLE);
        } else {
            mBtnAbort.setText("寻找完毕");
            mBtnAbort.setVisibility(View.VISIBLE);
            mBtnRetry.setVisibility(View.GONE);
        }
    }
    //停止摄像头搜索所有摄像头
    private void stopCameraConnect(){
        // The search stops and the flag is set on the caller's thread, so onMsg ignores connect
        // statuses from then on; disconnects run on a new thread.
        if(null!=camObj) {
            camObj.stopSearchInLAN();
        }
        iscamerastop=true;
        Thread t=new Thread(new Runnable() {
            @Override
            public void run() {
                if(camObj!=null) {
                    camObj.disconnectDev();
                }
                if(cameraDevice.size()>0) {
                    Iterator iter = cameraDevice.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        CameraSearchTmp tmp = (CameraSearchTmp) entry.getValue();
                        if (null != tmp ) {
                            CamObj camObj0 = tmp.getCamObj();
                            if(null!=camObj0) {
                                camObj0.disconnectDev();
                            }
                        }
                    }
                }
                // After this every onMsg lookup returns null and further camera messages are
                // ignored.
                cameraDevice.clear();
            }
        });
        t.start();
    }




    /**
     * A camera is listed only when it has a CamObj and both its user flag (type 323) and Wi-Fi
     * flag (type 307 result 0) are set. It is added, labelled with any stored state, cached, and
     * the refresh is posted to the main-thread handler.
     */
    private void checkCameraAllDeviceCom(CameraSearchTmp tmp, String pDID) {
        LogFactory.createLog().d("checkCameraAllDeviceCom");
        if(tmp.getCamObj()!=null&&tmp.isIsuser()&&tmp.isIswifi()){
            LogFactory.createLog().d("checkCameraAllDeviceCom inf if");
            Device d=tmp.getDevice();
            data.add(d);
            if(null!=tmp.getState()) {
                deviceAdapter.put(d.getId(), tmp.getState().toString());
            }
            SyncRSPDataPerference.instance().addOneDeviceToDeviceList(d,false);
            handler.sendEmptyMessage(ADDCAMERA);
        }
    }

    /**
     * Message codes for the handler below.
     */
    private final int tips_wifi=0;
    private final int ADDCAMERA=1;
    /**
     * Reads the last scan results without starting a scan and takes the first case-insensitive
     * SSID match. The SSID's security maps to the camera's auth type, with no match or an unlisted
     * type giving WEP_NONE; for example WPA2_PSK_TKIP_AES maps to WPA2_PSK_AES.
     */
    private int scanfWIFI(){
        WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        List<ScanResult> results = wifiManager.getScanResults();
        WifiSecurity security = null;
        if (null != results && results.size() > 0) {
            for (ScanResult r : results) {
                if (null == r.SSID) {
                    continue;
                }
                if (r.SSID.equalsIgnoreCase(ssid)) {
                    security = WifiSet.getSecurity(r);
                    break;
                }
            }
        }
        int authtype=SEP2P_RESULT_WIFI_INFO.WEP_NONE;
        if(null==security){
            authtype=SEP2P_RESULT_WIFI_INFO.WEP_NONE;
        }else {
            if(security==WifiSecurity.OPEN){
                authtype=SEP2P_RESULT_WIFI_INFO.WEP_NONE;
            }else if(security==WifiSecurity.WEP){
                authtype=SEP2P_RESULT_WIFI_INFO.WEP;
            }else if(security==WifiSecurity.WPA2_PSK_TKIP_AES){
                authtype=SEP2P_RESULT_WIFI_INFO.WPA2_PSK_AES;
            }else if(security==WifiSecurity.WPA_PSK_TKIP_AES){
                authtype=SEP2P_RESULT_WIFI_INFO.WPA_PSK_AES;
            }else if(security==WifiSecurity.WPA2_PSK_TKIP){
                authtype=SEP2P_RESULT_WIFI_INFO.WPA2_PSK_TKIP;
            }else if(security==WifiSecurity.WPA2_PSK_AES){
                authtype=SEP2P_RESULT_WIFI_INFO.WPA2_PSK_AES;
            }else if(security==WifiSecurity.WPA_PSK_TKIP){
                authtype=SEP2P_RESULT_WIFI_INFO.WPA_PSK_TKIP;
            }else if(security==WifiSecurity.WPA_PSK_AES){
                authtype=SEP2P_RESULT_WIFI_INFO.WPA_PSK_AES;
            }else{
                authtype=SEP2P_RESULT_WIFI_INFO.WEP_NONE;
            }
        }
        return authtype;
    }
    /**
     * Created while the activity is constructed on the main thread, so handleMessage can update
     * views for callbacks from other threads.
     */
    Handler handler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case tips_wifi:
                    TipsToastUtil.warning(SearchDeviceActivity.this,"当前WIFI的安全类型不可用");
                    break;
                case ADDCAMERA:
                    deviceAdapter.notifyDataSetChanged();
                    mBtnAbort.setVisibility(View.VISIBLE);
                    mBtnRetry.setVisibility(View.GONE);
                    break;
            }
        }
    };
    //收到返回的消息
    @Override
    public void onMsg(String pDID, int nMsgType, byte[] pMsg, int nMsgSize, int pUserData) {
        LogFactory.createLog().d("pDID" + pDID + " mtype:" + nMsgType);
        // Wi-Fi-set feedback: the first 4 bytes are a little-endian result, and 0 marks the
        // camera's Wi-Fi as done. A camera not yet marked is sent to the server on every such
        // message, so a non-zero result followed by another 307 posts it again.
        if (nMsgType == 307) {
            //设置wifi反馈
            if (null == pMsg || pMsg.length < 4) {
                return;
            }
            byte[] byt_nResultCount = new byte[4];
            System.arraycopy(pMsg, 0, byt_nResultCount, 0, byt_nResultCount.length);
            int tmp = Convert.byteArrayToInt_Little(byt_nResultCount);
            LogFactory.createLog().d("设置wifi反馈" + pDID);
            LogFactory.createLog().d("tmp反馈:" + tmp);
            CameraSearchTmp def = cameraDevice.get(pDID);
            if (def != null && !def.isIswifi()) {
                if (def != null && tmp == 0) {
                    //WiFi设置完毕
                    def.setIswifi(true);
                }
                if (def.isIswifi() && def.isIswifilist()) {
                }
                sendCameraToServer(def);
            }
        } else if (nMsgType == 323) {
            // User-set feedback: the result is only logged, and the user flag is set whatever its
            // value.
            if (null == pMsg || pMsg.length < 4) {
                return;
            }
            byte[] byt_nResultCount = new byte[4];
            System.arraycopy(pMsg, 0, byt_nResultCount, 0, byt_nResultCount.length);
            int tmp = Convert.byteArrayToInt_Little(byt_nResultCount);
            LogFactory.createLog().d("设置用户反馈" + pDID);
            LogFactory.createLog().d("tmp反馈:" + tmp);
            CameraSearchTmp def = cameraDevice.get(pDID);
            if (def != null) {
                def.setIsuser(true);
                checkCameraAllDeviceCom(def, pDID);
            }
        } else if (nMsgType == 309) {
            //获取wifi列表的反馈
            LogFactory.createLog().d("进入了wifilistresp" + pDID);
            // Wi-Fi list feedback: a 4-byte little-endian count followed by 204-byte records.
            if (null == pMsg || pMsg.length < 4) {
                return;
            }
            boolean isfinessid = false;
            byte[] byt_nResultCount = new byte[4];
            byte[] byt_result_wifi_info = new byte[204];
            System.arraycopy(pMsg, 0, byt_nResultCount, 0, byt_nResultCount.length);
            int total_count = Convert.byteArrayToInt_Little(byt_nResultCount);
            // The count is clamped to the records actually present; a 412-byte message holds
            // (412-4)/204 = 2 records, so a stated count of 5 becomes 2.
            int max_count = (pMsg.length - 4) / byt_result_wifi_info.length;
            if (total_count > max_count) {
                total_count = max_count;
            }
            CameraSearchTmp def = cameraDevice.get(pDID);
            if (def != null) {
                def.setIswifilist(true);
            }
            for (int i = 0; i < total_count; i++) {
                System.arraycopy(pMsg, 4 + i * 204, byt_result_wifi_info, 0, byt_result_wifi_info.length);
                SEP2P_RESULT_WIFI_INFO wifi_info = new SEP2P_RESULT_WIFI_INFO(byt_result_wifi_info);
                String ssid_wifi = wifi_info.getSSID();
                // Only the first record whose SSID matches the target, ignoring case, is acted on.
                if (ssid_wifi.equalsIgnoreCase(ssid)) {
                    isfinessid = true;
                    //循环设置wifi
                    int enabel = 1;
                    //验证加密，不是不可用的加密
                    if (wifi_info.getAuthType() == 0 || wifi_info.getAuthType() == 1) {
                        //安全类型不可用
                        handler.sendEmptyMessage(tips_wifi);
                    } else {
                        //获取加密类型
                        int getau = wifi_info.getAuthType();
                        if (null != def && null != def.getCamObj()) {
                            // Nothing is resent when the camera reports the same auth type and
                            // mode this activity computed and Wi-Fi is already confirmed.
                            // Otherwise setCurrentWifi is called again with the camera's reported
                            // mode and auth type.
                            if (getau == wifiAuthtype && wifi_info.getMode() == wifiMode && def.isIswifi()) {
                                //已经成功了
                                return;
                            }
                            int result = def.getCamObj().setCurrentWifi(enabel, ssid, wifi_info.getMode(), getau, 0, 0, 0,
                                    "0", "0", "0", "0", 0, 0, 0, 0, pwd);
                            LogFactory.createLog().d("result:" + result);
                        }
                    }
                    break;
                }
            }
            LogFactory.createLog().d("isfinessid:" + isfinessid);
        } else if (nMsgType == 256) {
            // Connect status, ignored once the search has stopped; status 11 starts the Wi-Fi
            // setup in doSearchSucc.
            MSG_CONNECT_STATUS net = new MSG_CONNECT_STATUS(pMsg);
            LogFactory.createLog().d("connect 反馈代码 getConnectStatus=" + net.getConnectStatus() + " pdid:" + pDID);
            if (iscamerastop == false) {
                CameraSearchTmp def = cameraDevice.get(pDID);
                switch (net.getConnectStatus()) {
                    case 11:
                        doSearchSucc(pDID, def);
                        break;
                    default:
                        break;
                }
            }
        }
    }
    //侦测到wifi连接
    private void doSearchSucc(String pDID, CameraSearchTmp def) {
        // Requests the camera's Wi-Fi list (answered as type 309), then sets Wi-Fi straight away
        // with the locally derived auth type and mode. The 309 branch may send a second
        // setCurrentWifi with the camera's own values.
        if (def != null) {
            //获取wifi列表
            int nret = -1;
            if (def.getCamObj() != null) {
                nret = def.getCamObj().getWifiList();
            }
            if (null!=def && null!=def.getCamObj()) {
                //设置wifi
                int result = def.getCamObj().setCurrentWifi(1, ssid, wifiMode, wifiAuthtype, 0, 0, 0,
                        "0", "0", "0", "0", 0, 0, 0, 0, pwd);
                LogFactory.createLog().d("自己wifi result:" + result + " authtype:" + wifiAuthtype);
            }
            LogFactory.createLog().d("wifilist:" + nret);
        }
    }

    private void sendCameraToServer(CameraSearchTmp tmp) {
        // The camera's Device goes through addDevice for caching and the server POST; its type 3
        // keeps it out of the list there.
        Device d=tmp.getDevice();
        if(d!=null) {
            this.addDevice(d);
        }
    }
}
