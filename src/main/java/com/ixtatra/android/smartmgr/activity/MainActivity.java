/*
 * Main tabbed screen that swaps five fragments into one container and starts the app's background
 * services. onCreate inflates the layout, injects views, starts push, the camera SDK and its
 * callback service, and initialises or updates the device SDK with two TCP servers. It also
 * registers a receiver for "tomain" broadcasts, whose codes become handler messages. Three seconds
 * later the handler starts a chain: update check, push alias registration, then a bounded poll for
 * the push device token. A receiver code of 72 instead fetches a device's security data, saves it
 * locally and rebroadcasts a refresh to other screens.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.example.samplesep2p_appsdk.CallbackService;
import com.example.samplesep2p_appsdk.CamObj;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.fragment.DeviceFragment;
import com.ixtatra.android.smartmgr.fragment.HomeFragment;
import com.ixtatra.android.smartmgr.fragment.MessageFragment;
import com.ixtatra.android.smartmgr.fragment.MineFragment;
import com.ixtatra.android.smartmgr.fragment.ShareFragment;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.thread.CameraStateRunnable;
import com.ixtatra.android.smartmgr.util.ActivityManager;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.android.smartmgr.util.DecodeException;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;
import com.jasperfect.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.jasperfect.iot.wifi.initiator.easylink.dto.CloudLinkInfo;
import com.jasperfect.iot.wifi.initiator.easylink.dto.IpLinkInfo;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class MainActivity extends BasicActivity {
    /**
     * These widgets are filled by MainActivity$$ViewInjector and are null before inject and after
     * reset.
     */
    ImageView mIvHome;
    TextView mTvHome;
    ImageView mIvShare;
    TextView mTvShare;
    ImageView mIvDevice;
    TextView mTvDevice;
    ImageView mIvMessage;
    TextView mTvMessage;
    ImageView mIvMine;
    TextView mTvMine;
    TextView mTvMessageNew;
    LinearLayout mLlNavigation;
    LinearLayout mLlDelete;

    /**
     * Parallel lists whose index is the tab number used by setCurrentTab: 0 home, 1 share, 2
     * device, 3 message, 4 mine.
     */
    List<ImageView> tabIvList = new ArrayList<ImageView>();
    List<TextView> tabTvList = new ArrayList<TextView>();

    /**
     * Counts blank token reads; being static, the count is shared by every instance in the
     * process, and nothing shown resets it.
     */
    private static int num = 0;

    private PushAgent mPushAgent; //友盟推送相关

    /**
     * Time in milliseconds of the last back press that showed the toast; 0 makes the first press
     * always show it.
     */
    private long exitTime = 0;

    /**
     * Handler message codes; the handler matches umeng by the literal 1.
     */
    private final int umeng = 1;
    private final int checkcamera = 2;
    private final int TOKEN = 3;
    private final int gettoken = 4;

    /**
     * Created on the main thread with the no-argument constructor, so every message, including
     * delayed ones, runs on the main looper and may touch views.
     */
    private Handler handler = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                // Sent 3 s after onCreate; the listener is set before update() so the result
                // reaches it, then alias registration and the token poll start.
                case 1:// 是否更新
                    UmengUpdateListener umu = new UmengUpdateListener() {
                        @Override
                        public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
                            switch (updateStatus) {
                                // Only status 0 shows the update dialog; every other status is
                                // ignored.
                                case 0: // has update
                                    UmengUpdateAgent.showUpdateDialog(MainActivity.this, updateInfo);
                                    break;
                                default:
                                    break;
                            }
                        }
                    };
                    UmengUpdateAgent.setUpdateListener(umu);
                    UmengUpdateAgent.update(MainActivity.this);
                    new AddAliasTask(dId).execute();
                    handler.sendEmptyMessage(gettoken);
                    break;
                // Example: reads 1 and 2 are blank, so num goes to 1 and 2 and a retry is queued 3
                // s later each time; read 3 blank makes num 3 and polling stops. A non-blank token
                // is posted as TOKEN with the token as obj.
                case gettoken :
                    String device_token = UmengRegistrar.getRegistrationId(MainActivity.this);
                    LogFactory.createLog().d("token:" + device_token);
                    if (StringUtils.isNotBlank(device_token)) {
                        handler.obtainMessage(TOKEN,device_token).sendToTarget();
                    } else {
                        num ++;
                        if (num < 3) {
                            //最多尝试3次
                            handler.sendEmptyMessageDelayed(gettoken,3000);
                        }
                    }
                    break;
                // 68 and 69 usually arrive through SendBroadCastReceiver as handleid values and
                // toggle the new-message badge.
                case 68:
                    mTvMessageNew.setVisibility(View.VISIBLE);
                    break;
                case 69:
                    mTvMessageNew.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Forwards the "handleid" extra as a handler message code; with no such extra, getInt yields 0
     * and the handler's default branch ignores it.
     */
    public class SendBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle=intent.getExtras();
            if (bundle == null) {
                return;
            }
            int handleid = bundle.getInt("handleid");

            // 72 is the only code handled directly: it fetches the security data of the device in
            // the "deciceid" extra.
            if (handleid == 72) {
                String id = bundle.getString("deciceid");
                setUserAndPwd(id);
            } else {
                handler.obtainMessage(handleid).sendToTarget();
            }
        }
    }
    /**
     * The device id is escaped with Uri.encode so characters such as & cannot split the query
     * before the appended security parameters.
     */
    private void setUserAndPwd(String id){
        String url = serverAddress + "/dev/security?did=" + Uri.encode(id) + "&" + getSecurityUrl();
        LogFactory.createLog().d("setUserAndPwd");
        new HttpConnectionUtil(userpwdhandle).get(url);
    }
    /**
     * Runs after a successful GET and quietly returns on an unparsable body, missing data or
     * missing ext info, so the stored device is only touched when all three exist.
     */
    HttpHandler userpwdhandle = new HttpHandler(this){
        protected void succeeded(String json) {
            super.succeeded(json);
            LogFactory.createLog().d("usrpwd received");
            RESTResult<Device> result = JsonUtil.toObject(json, new TypeReference<RESTResult<Device>>(){});
            if (result == null || result.getData() == null) {
                return;
            }
            Device d = result.getData();
            if (d.getExtInfo() == null) {
                return;
            }


            // isBlank is true for null, empty and whitespace-only values, so for example "  " or
            // null is stored as "" and never as null.
            String tmppwd = StringUtils.isBlank(d.getExtInfo().getPwd()) ? "" : d.getExtInfo().getPwd();
            String tmpkey = StringUtils.isBlank(d.getExtInfo().getKey()) ? "" : d.getExtInfo().getKey();
            String tmptag = StringUtils.isBlank(d.getExtInfo().getTag()) ? "" : d.getExtInfo().getTag();

            try{
                // Copies the three values onto the locally stored device with the same id and
                // writes it back; the receiver picks the action and passes handleid 75 and the id.
                Device device = SyncRSPDataPerference.instance().getDeviceById(d.getId());
                device.getExtInfo().setPwd(tmppwd);
                device.getExtInfo().setKey(tmpkey);
                device.getExtInfo().setTag(tmptag);
                SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
                Intent intent_n;
                // Type 30 devices notify "tosocket" listeners; every other type notifies
                // "changedevice" listeners.
                if (device.getType() == 30) {
                    intent_n = new Intent("tosocket");
                } else {
                    intent_n = new Intent("changedevice");
                }
                        intent_n.putExtra("handleid", 75);
                        intent_n.putExtra("deciceid", device.getId());
                        sendBroadcast(intent_n);

            }catch (Exception e){
            }
        }
    };


    private SendBroadCastReceiver brandcastreceive;

    /**
     * 7200 s is two hours: a camera whose last update is older is queued for a state refresh.
     */
    private int time_between = 7200;//查询摄像机状态的时间间隔，单位：秒

    private Thread cameraStateThread = null;

    private final int CHANGEZONE = 1;
    private final int ONRESUME = 2;

    /**
     * lastOnResume holds milliseconds of the last accepted getAllCameraState call; resumeBetween
     * is in seconds, so calls within 50 s are dropped.
     */
    private long lastOnResume = 0;
    private int resumeBetween = 50;//两次onresume时间间隔

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before inject, and inject before initData, because initData reads
        // the injected fields.
        setContentView(R.layout.activity_main);
        ButterKnife.inject(this);

        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.onAppStart();

        mPushAgent.enable();

        //摄像机SDK初始化
        CamObj.initAPI();
        Intent intent = new Intent();
        intent.setClass(this, CallbackService.class);
        startService(intent);


        initData();
        String[] tmp = restUrl.split(":");
        String s1 = tmp[1];
        String s2 = tmp[2];
        s1 = StringUtils.remove(s1, "//");
        LogFactory.createLog().d("s1:" + s1 + " s2:" + s2);

        LogFactory.createLog().d("preferencesserverAddress:" + preferencesserverAddress);
        try {
            // When the SDK already holds state (for instance after the activity is recreated) only
            // its cloud info is replaced; otherwise it is initialised. Both paths add the parsed
            // server and preferencesserverAddress on port 6767.
            boolean isinited = SdkDeviceManager.INSTANCE.isInitiated();
            if (isinited) {
                SdkDeviceManager.INSTANCE.updateIxtatraCloudInfo(new CloudLinkInfo(dId, securityKey)
                        .addTcpServer(
                                new IpLinkInfo(s1, Integer.valueOf(s2), "", ""))
                        .addTcpServer((new IpLinkInfo(preferencesserverAddress, 6767, "", ""))));
                LogFactory.createLog().d("isinited 己初始化，修改HENTRE:");
            } else {

                boolean isinit = SdkDeviceManager.INSTANCE.init(CustomApplication.getContext(), new CloudLinkInfo(dId, securityKey)
                                .addTcpServer(new IpLinkInfo(s1, Integer.valueOf(s2), "", ""))
                                .addTcpServer(new IpLinkInfo(preferencesserverAddress, 6767, "", "")),
                        new CloudLinkInfo("", "BR8wtzAsJDoDscMV0AuwuRqiegDoQx79DJnpAfhOCbsq3V7f7H40HCvqeE0EX6qwxs/5rTD+Q5f4HWIeq+qSCgbww6CU8q3zLJBIcRkB9NQRe707cNg="));
                LogFactory.createLog().d("初始化:" + isinit);
            }

        } catch (BroadLinkException broadLinkException) {
            // SDK failures here are handed to DecodeException and do not stop the rest of
            // onCreate.
            DecodeException.instance().decodeBroadLinkException(broadLinkException);
        }

        // Registered here and unregistered in onDestroy; the two calls must stay paired on the
        // same receiver object.
        brandcastreceive = new SendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("tomain");
        registerReceiver(brandcastreceive, intentFilter);

        // Starts the update, alias and token chain described in the handler's case 1.
        handler.sendEmptyMessageDelayed(1, 3000);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(brandcastreceive);
        super.onDestroy();
    }

    /**
     * MobclickAgent onResume and onPause are called in pairs so the analytics session matches the
     * activity's visible time.
     */
    @Override protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here, so the activity is never closed by the default back handling;
        // exit decides.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //init-------------------------------------------------------------------------------------------
    private void initData() {
        // List order must match the tab numbers, and both lists must be filled before goHome,
        // which selects index 0.
        tabIvList.add(mIvHome);
        tabIvList.add(mIvShare);
        tabIvList.add(mIvDevice);
        tabIvList.add(mIvMessage);
        tabIvList.add(mIvMine);

        tabTvList.add(mTvHome);
        tabTvList.add(mTvShare);
        tabTvList.add(mTvDevice);
        tabTvList.add(mTvMessage);
        tabTvList.add(mTvMine);

        goHome();

        // The badge's first state comes from the stored flag; handler codes 68/69 change it
        // afterwards.
        UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, MainActivity.this);
        if (preferences.hasMessage()) {
            mTvMessageNew.setVisibility(View.VISIBLE);
        } else {
            mTvMessageNew.setVisibility(View.GONE);
        }
    }

    //click------------------------------------------------------------------------------------------
    void goHome() {
        setCurrentTab(0);
        // Each tap builds a new fragment and replaces the old one; commitAllowingStateLoss lets
        // the commit run even after state is saved, at the cost of it being lost on restore.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new HomeFragment()).commitAllowingStateLoss();
    }

    void goShare() {
        setCurrentTab(1);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new ShareFragment()).commitAllowingStateLoss();
    }

    void goDevice() {
        setCurrentTab(2);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new DeviceFragment()).commitAllowingStateLoss();
    }

    void goMessage() {
        setCurrentTab(3);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new MessageFragment()).commitAllowingStateLoss();
    }

    void goMine() {
        setCurrentTab(4);
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, new MineFragment()).commitAllowingStateLoss();
    }

    void selectAll() {
        // Select-all only reaches a MessageFragment; with any other content shown the tap does
        // nothing.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment instanceof MessageFragment) {
            ((MessageFragment) fragment).selectAll();
        }
    }

    void cancel() {
        // The navigation bar comes back even when the current content is not a MessageFragment.
        showNavigation();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fl_content);
        if (fragment instanceof MessageFragment) {
            ((MessageFragment) fragment).closeDelete();
        }
    }

    /**
     * Exactly one bottom bar is visible: showDelete and showNavigation each show one bar and hide
     * the other.
     */
    public void showDelete() {
        mLlNavigation.setVisibility(View.GONE);
        mLlDelete.setVisibility(View.VISIBLE);
    }

    public void showNavigation() {
        mLlNavigation.setVisibility(View.VISIBLE);
        mLlDelete.setVisibility(View.GONE);
    }

    //setter/getter----------------------------------------------------------------------------------
    private void setCurrentTab(int c){
        // A c outside 0 to 4 leaves every tab unselected.
        for (int i = 0 ; i< tabIvList.size(); i++){
            if (i == c) {
                tabIvList.get(i).setSelected(true);
                tabTvList.get(i).setSelected(true);
            } else {
                tabIvList.get(i).setSelected(false);
                tabTvList.get(i).setSelected(false);
            }
        }
    }

    //other------------------------------------------------------------------------------------------
    private void exit() {
        // Example: a press at 10000 ms shows the toast and sets exitTime; a press at 11500 ms
        // (1500 ≤ 2000) exits the app, while one at 12500 ms shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            ActivityManager.getAppManager().exitApp(MainActivity.this);
        }
    }

    private void getAllCameraState(int type) {
        long currenttime = (new Date()).getTime();

        // Whole seconds since the last accepted call; with lastOnResume at 0 the first call always
        // passes.
        int beeee = (int) ((currenttime - lastOnResume)/1000);
        if ( beeee > resumeBetween) {

            lastOnResume = currenttime;

            // Cameras are the type-3 devices of the "DEF_ZONE_ID" zone; an empty or null list ends
            // the call after the timestamp was already updated.
            List<Device> allcamera = SyncRSPDataPerference.instance().getZoneDeviceIncludeType("DEF_ZONE_ID", 3);

            if (allcamera == null || allcamera.size() <=0 ) {
                return;
            }

            List<Device> updateCamera = new ArrayList<Device>();
            for (Device camera : allcamera ) {
                Date date = camera.getUpdateTime();
                int tmp_between = 0;
                if (date == null) {
                    // A camera with no update time gets 7202, just above the limit, so it is
                    // always refreshed.
                    tmp_between = time_between + 2;
                } else {
                    long update = date.getTime();
                    // Example: last updated three hours ago gives 10800 s, which exceeds 7200 and
                    // queues the camera.
                    tmp_between = (int) ((currenttime - update)/1000);
                }
                if (tmp_between > time_between) {
                    updateCamera.add(camera);
                }
            }
            if (updateCamera.size() > 0) {
                // Only one refresh thread runs: a CHANGEZONE call interrupts the running one and
                // starts fresh, any other type leaves it running and returns.
                if ((cameraStateThread != null) && (cameraStateThread.isAlive())) {
                    if (type == CHANGEZONE) {
                        cameraStateThread.interrupt();
                        cameraStateThread = null;
                    } else {
                        return;
                    }
                }
                CameraStateRunnable cameraStateRunnable = new CameraStateRunnable(updateCamera);
                cameraStateThread = new Thread(cameraStateRunnable);
                cameraStateThread.start();
            }
        }
    }



    /**
     * Registers alias as the push alias of type "IXTATRA" on a background thread and records it in
     * preferences as umengname.
     */
    class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
        String alias;
        public AddAliasTask(String aliasString) {
            alias = aliasString;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            LogFactory.createLog("del").d("doin");
            UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, MainActivity.this);
            try {
                String s =  preferences.umengname();
                // A previously stored alias is removed only when it differs ignoring case, so
                // re-registering the same alias does not drop it first.
                if (StringUtils.isNotBlank(s) && !StringUtils.equalsIgnoreCase(s, alias)) {
                    mPushAgent.removeAlias(s, "IXTATRA");
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogFactory.createLog("del").d(e.getMessage());
            }
            try {
                boolean isadd = mPushAgent.addAlias(alias, "IXTATRA");
                if (!isadd) {
                    // One retry after 3 s; the alias is saved after the retry whatever that second
                    // call returns.
                    Thread.sleep(3000);
                    mPushAgent.addAlias(alias, "IXTATRA");
                }
                preferences.umengname(alias);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                LogFactory.createLog("del").d(e.getMessage());
                        String device_token = UmengRegistrar.getRegistrationId(MainActivity.this);
                        LogFactory.createLog().d("token:" + device_token);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
        }
    }

}
