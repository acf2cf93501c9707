/*
 * Shows and controls one device. It loads the device from SyncRSPDataPerference by the "id" extra,
 * parses its first ext-status map into int fields and renders them onto the bound views. Mode
 * buttons cycle a per-mode level in dscModMap and apply preset values from preModMap on screen
 * first. The mode command is then sent after a 2-second debounce, or at once for key "15_11".
 * Other buttons send single status changes. All commands report to sendHandler, whose viewtype tag
 * decides between merging the confirmed status and rolling back to the stored device.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.SendCommandResult;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums.DeviceExtStatusKey;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

public class DisinfectActivity extends BasicActivity {
    /**
     * These tags are set on the SendCommandResult of each request. On success, sendHandler merges
     * the expected status only for AFTER. On failure, it reloads the stored device only for
     * BEFORE, undoing a local preview.
     */
    private static final int BEFORE = 1;
    private static final int AFTER = 2;
    TextView mTvTitle;
    ImageView mIvLogo;
    TextView mTvTime;
    TextView mTvMin;
    ImageView mIvScType;
    ImageView mIvScWb;
    ImageView mIvScJh;
    ImageView mIvScDw;
    ImageView mIvRqLevel;
    ImageView mIvScLevel;
    ImageView mIvRlLevel;
    ImageView mIvYtLevel;
    ImageView mIvJhLevel;
    ImageView mIvScFs;
    ImageView mIvScO3;
    ImageView mIvScVoc;
    TextView mIvScTp;
    TextView mIvScRh;
    ImageView mIvSw;
    ImageView mIvLoading;
    LinearLayout mLlLoading;
    TextView mTvDesc;


    private String deviceId;
    /**
     * Maps each mode code (11 to 15) to the ImageView that shows that mode's level. setupType
     * looks up every key of dscModMap here, so both maps must hold the same keys.
     */
    private Map<Integer, ImageView> dscLvlImageMap;
    /**
     * tp through mins hold values parsed by setDevice. Clicks and presets overwrite them locally
     * before the device confirms anything; the next setDevice call restores the stored values.
     */
    private int tp;
    private int rh;
    private int sw;
    private int fanLvl;
    private int ultLvl;
    private int o3;
    private int voc;
    private int mins;
    /**
     * Presets keyed "mode_level", one for each of the 15 combinations of modes 11 to 15 and levels
     * 11 to 13. Each holds mins, ultLvl, o3 and fanLvl as strings, which setupPreType parses and
     * powerClick copies into the expected status.
     */
    private Map<String, Map<String, Object>> preModMap;
    /**
     * The current "mode_level" key, or null when no mode is active. A scheduled TimerTask reads it
     * when it runs, not when it is scheduled.
     */
    private String preKey;
    /**
     * Holds the pending delayed mode command. It is cancelled and nulled when another mode click
     * comes within 2000 ms of the previous one, then recreated before scheduling.
     */
    private Timer timer;
    /**
     * Time of the last mode click in milliseconds. It starts at 0, so the first click never falls
     * inside the 2000 ms window.
     */
    private long lastCmdTime = 0;
    private Device device;
    /**
     * typeClick sets this to false so that "toDevice" broadcasts do not reload the device over the
     * local preview. sendHandler's otherHandleMessage sets it back to true.
     */
    private boolean isSync = true;
    /**
     * Level per mode code 11 to 15. Every method that writes it leaves at most one level non-zero,
     * and SparseArray iterates keys in ascending order, so getCurrType finds the lowest active
     * mode.
     */
    private SparseArray<Integer> dscModMap;

    /**
     * Injection must come before initData, which reads the bound views. The receiver is registered
     * only after initData has loaded device, because onReceive dereferences it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disinfect);
        ButterKnife.inject(this);

        initData();
        registerReceiver(updateBroadcastReceiver, new IntentFilter("toDevice"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Device> list = new ArrayList<Device>();
        list.add(device);
        // On every resume, passes a one-element list holding the currently loaded device to the
        // watch-list utility.
        SDKWathcListUtil.addWatchBeforeClear(list);
        MobclickAgent.onResume(this);          //统计时长
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Reacts only to extras whose "handleid" is 66. getInt returns 0 when the key is missing, so
     * other intents pass through without effect. The device id is read from the "deciceid" extra,
     * spelled as the sender uses it.
     */
    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bdl = intent.getExtras();
            if (bdl == null) {
                return;
            }
            if (bdl.getInt("handleid") == 66) {
                String id = bdl.getString("deciceid");
                // Updates are skipped while isSync is false, so a pending mode preview is not
                // replaced by the stored state before its command completes.
                if (device.getId().equals(id) && isSync) { // 判断是否是要更新的设备
                    setDevice();
                }
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; a receiver left registered after destroy would
        // keep this activity referenced.
        unregisterReceiver(updateBroadcastReceiver);
    }

    /**
     * Runs once from onCreate. It sets up the static visuals, then the preset and view maps, and
     * finally loads the device. Both maps must exist before setDevice, which fills dscModMap and
     * renders through dscLvlImageMap.
     */
    private void initData() {
        // The cast requires the iv_loading drawable to be an AnimationDrawable, for example one
        // defined as an animation-list.
        AnimationDrawable rocketAnimation = (AnimationDrawable) mIvLoading.getDrawable();
        rocketAnimation.start();
        // The starting intent must carry extras with an "id" string; setDevice uses it to look up
        // the device.
        deviceId = getIntent().getExtras().getString("id");
        // 根据屏幕宽度适配logo尺寸
        int widith = getScreenWith();
        // The logo height is one sixth of the screen width reported by getScreenWith; for example,
        // 1080 gives a 180-pixel height.
        int logoHeight = widith / 6;
        ViewGroup.LayoutParams lp = mIvLogo.getLayoutParams();
        lp.height = logoHeight;
        mIvLogo.setLayoutParams(lp);
        Typeface fontFace = Typeface.createFromAsset(getAssets(), "fonts/digifaw.ttf");
        mTvTime.setTypeface(fontFace);
        // 初始化模式对应参数
        preModMap = new HashMap<String, Map<String, Object>>();
        // Each preset below uses a fresh map, so entries do not share state. Values are strings
        // because setupPreType and setDevice parse them through toString().
        Map<String, Object> extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "15");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "13");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("11_11", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "20");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "13");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("11_12", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "18");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "13");
        extStatus.put(DeviceExtStatusKey.o3.name(), "0");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("11_13", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "12");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "12");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("12_11", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "15");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "12");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("12_12", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "8");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "12");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("12_13", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "24");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "13");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("13_11", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "30");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "13");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("13_12", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "20");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "13");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("13_13", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "10");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "13");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("14_11", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "20");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "13");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("14_12", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "8");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "13");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("14_13", extStatus);
        extStatus = new HashMap<String, Object>();
        // The "15_11" preset zeroes mins, ultLvl and o3 but keeps fanLvl at 13. powerClick copies
        // it as the expected status when switching on.
        extStatus.put(DeviceExtStatusKey.mins.name(), "0");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "0");
        extStatus.put(DeviceExtStatusKey.o3.name(), "0");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "13");
        preModMap.put("15_11", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "30");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "0");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "11");
        preModMap.put("15_12", extStatus);
        extStatus = new HashMap<String, Object>();
        extStatus.put(DeviceExtStatusKey.mins.name(), "60");
        extStatus.put(DeviceExtStatusKey.ultLvl.name(), "0");
        extStatus.put(DeviceExtStatusKey.o3.name(), "1");
        extStatus.put(DeviceExtStatusKey.fanLvl.name(), "11");
        preModMap.put("15_13", extStatus);
        // Keys match the mode codes passed to typeClick by rqClick through jhClick.
        dscLvlImageMap = new HashMap<Integer, ImageView>();
        dscLvlImageMap.put(11, mIvRqLevel);
        dscLvlImageMap.put(12, mIvScLevel);
        dscLvlImageMap.put(13, mIvRlLevel);
        dscLvlImageMap.put(14, mIvYtLevel);
        dscLvlImageMap.put(15, mIvJhLevel);
        // Starts empty; setDevice puts all five keys in before setupType iterates it.
        dscModMap = new SparseArray<Integer>();
        // changeLogo receives the device that setDevice has just loaded, so the order matters.
        setDevice();
        changeLogo(device, mIvLogo);
    }

    void rqClick() {
        typeClick(11);
    }

    void scClick() {
        typeClick(12);
    }

    void rlClick() {
        typeClick(13);
    }

    void ytClick() {
        typeClick(14);
    }

    void jhClick() {
        typeClick(15);
    }

    /**
     * Cycles fanLvl 11 to 12 to 13 and back to 11. Any other value, including 0, restarts at 11;
     * for example, 13 fails the "< 13" test and becomes 11.
     */
    void fsClick() {
        if (allowClick()) {
            if (fanLvl < 13 && fanLvl > 0) {
                fanLvl++;
            } else {
                fanLvl = 11;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            map.put(DeviceExtStatusKey.fanLvl.name(), fanLvl);
            // The same map is both the command and the expected status, so on success the new
            // fanLvl is merged into the stored device.
            sendCommand(map, map);
        }
    }

    /**
     * When the active key is "15_11", switches to mode 11 at level 13 with its preset. It uses the
     * same 2-second debounce as typeClick, with getCurrType then returning "11_13". Otherwise it
     * toggles ultLvl and sends that value alone.
     */
    void wbClick() {
        if (allowClick()) {
            preKey = getCurrType();
            if (StringUtils.isNotBlank(preKey) && preKey.equals("15_11")) {
                for (int i = 0; i < dscModMap.size(); i++) {
                    int key = dscModMap.keyAt(i);
                    if (key == 11) {
                        dscModMap.put(key, 13);
                    } else {
                        dscModMap.put(key, 0);
                    }
                }
                setupType();
                setupPreType();
                // Same debounce as typeClick: a press within 2000 ms of the last mode click
                // cancels the pending task, so only the latest key is sent.
                long currCmdTime = System.currentTimeMillis();
                if ((currCmdTime - lastCmdTime < 2000) && timer != null) {
                    timer.cancel();
                    timer = null;
                }
                lastCmdTime = currCmdTime;
                preKey = getCurrType();
                if (StringUtils.isNotBlank(preKey)) {
                    if (timer == null) {
                        timer = new Timer();
                    }
                    if (preKey.equals("15_11")) {
                        SendCommandResult sendCommandResult = new SendCommandResult();
                        sendCommandResult.setViewtype(BEFORE);
                        Map<String, Object> map = new HashMap<String, Object>();
                        String[] ary = StringUtils.split(preKey, "_");
                        map.put(DeviceExtStatusKey.dscMod.name(), ary[0]);
                        map.put(DeviceExtStatusKey.dscLvl.name(), ary[1]);
                        sendCommand(map, sendCommandResult);
                        setupLoading();
                    } else {
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                SendCommandResult sendCommandResult = new SendCommandResult();
                                sendCommandResult.setViewtype(BEFORE);
                                Map<String, Object> map = new HashMap<String, Object>();
                                String[] ary = StringUtils.split(preKey, "_");
                                map.put(DeviceExtStatusKey.dscMod.name(), ary[0]);
                                map.put(DeviceExtStatusKey.dscLvl.name(), ary[1]);
                                sendCommand(map, sendCommandResult);
                                setMinHandler.sendEmptyMessage(0);
                            }
                        }, 2000);
                    }
                }
            } else {
                // Toggles between off and full: 0 becomes 13, and any non-zero value becomes 0.
                if (ultLvl == 0) {
                    ultLvl = 13;
                } else {
                    ultLvl = 0;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(DeviceExtStatusKey.ultLvl.name(), ultLvl);
                sendCommand(map, map);
            }
        }
    }

    /**
     * Steps ultLvl down 13 to 12 to 11, then wraps to 13. Any non-zero value of 11 or less jumps
     * to 13; for example, 12 becomes 11 and 11 becomes 13. An ultLvl of 0 only shows an error
     * toast.
     */
    void dwClick() {
        if (allowClick()) {
            if (ultLvl == 0) {
                TipsToastUtil.error(this, "请先打开超声波");
            } else {
                if (ultLvl <= 11) {
                    ultLvl = 13;
                } else {
                    ultLvl--;
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put(DeviceExtStatusKey.ultLvl.name(), ultLvl);
                sendCommand(map, map);
            }
        }
    }

    /**
     * Deliberately skips allowClick, since this is the only control usable while off. sw is
     * flipped locally before the command. The device is sent only the sw change; map is the full
     * expected status merged on success.
     */
    void powerClick() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Switching on expects the "15_11" preset, mode 15 and level 11. Switching off expects
        // every mode, level and timing value to be "0".
        if (sw == 0) {
            sw = 1;
            map.putAll(preModMap.get("15_11"));
            map.put(DeviceExtStatusKey.dscMod.name(), "15");
            map.put(DeviceExtStatusKey.dscLvl.name(), "11");
        } else {
            sw = 0;
            map.put(DeviceExtStatusKey.dscMod.name(), "0");
            map.put(DeviceExtStatusKey.dscLvl.name(), "0");
            map.put(DeviceExtStatusKey.fanLvl.name(), "0");
            map.put(DeviceExtStatusKey.ultLvl.name(), "0");
            map.put(DeviceExtStatusKey.mins.name(), "0");
            map.put(DeviceExtStatusKey.o3.name(), "0");
        }
        map.put(DeviceExtStatusKey.sw.name(), sw);
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put(DeviceExtStatusKey.sw.name(), sw);
        sendCommand(ext, map);
    }

    /**
     * The only condition is power: any sw other than 0 allows the click. While sw is 0 it shows an
     * error toast and returns false.
     */
    private boolean allowClick() {
        boolean flag = true;
        if (sw == 0) {
            TipsToastUtil.error(DisinfectActivity.this, "请先开机");
            flag = false;
        }
        return flag;
    }

    /**
     * Reloads the device from the preference store on every call, so it also undoes any local
     * preview. Each listed key must be present and numeric in the first ext-status map, or parsing
     * throws.
     */
    private void setDevice() {
        device = SyncRSPDataPerference.instance().getDeviceById(deviceId);
        mTvTitle.setText(device.getName());
        Map<String, Object> extstatus = (Map) device.getExtStatus().get(0);
        tp = Integer.parseInt(extstatus.get(DeviceExtStatusKey.tp.name()).toString());
        rh = Integer.parseInt(extstatus.get(DeviceExtStatusKey.rh.name()).toString());
        sw = device.getPowStatus();
        fanLvl = Integer.parseInt(extstatus.get(DeviceExtStatusKey.fanLvl.name()).toString());
        ultLvl = Integer.parseInt(extstatus.get(DeviceExtStatusKey.ultLvl.name()).toString());
        o3 = Integer.parseInt(extstatus.get(DeviceExtStatusKey.o3.name()).toString());
        mins = Integer.parseInt(extstatus.get(DeviceExtStatusKey.mins.name()).toString());
        voc = Integer.parseInt(extstatus.get(DeviceExtStatusKey.voc.name()).toString());
        int dscMod = Integer.parseInt(extstatus.get(DeviceExtStatusKey.dscMod.name()).toString());
        int dscLvl = Integer.parseInt(extstatus.get(DeviceExtStatusKey.dscLvl.name()).toString());
        // All five modes are zeroed first, so at most the reported mode ends up active. A reported
        // dscMod must be 0 or 11 to 15, because setupType looks up a level view for every key.
        dscModMap.put(11, 0);
        dscModMap.put(12, 0);
        dscModMap.put(13, 0);
        dscModMap.put(14, 0);
        dscModMap.put(15, 0);
        // Offline devices (network status 0) show no active mode even if one is reported. For
        // example, dscMod 12 with dscLvl 13 while online gives {11:0, 12:13, 13:0, 14:0, 15:0}.
        if (dscMod != 0 && device.getNwkStatus() != 0) {
            dscModMap.put(dscMod, dscLvl);
        }
        setupAll();
    }

    /**
     * Picks between an offline layout, with readouts hidden and a not-connected message, and an
     * online layout that re-renders each value. setupType and setupSw run in both cases.
     */
    private void setupAll() {
        int nwkStatus = device.getNwkStatus();
        if (nwkStatus == 0) {
            mIvScVoc.setImageResource(R.drawable.qw_0);
            mIvScType.setVisibility(View.GONE);
            mIvScJh.setVisibility(View.GONE);
            mIvScWb.setVisibility(View.GONE);
            mIvScDw.setVisibility(View.GONE);
            mIvScTp.setVisibility(View.GONE);
            mIvScRh.setVisibility(View.GONE);
            mIvScFs.setVisibility(View.GONE);
            mIvScO3.setVisibility(View.GONE);
            mTvTime.setVisibility(View.GONE);
            mTvMin.setVisibility(View.GONE);
            mLlLoading.setVisibility(View.GONE);
            mTvDesc.setText("设备未连接，请检\n查设备及网络配置");
        } else {
            mIvScType.setVisibility(View.VISIBLE);
            mIvScJh.setVisibility(View.VISIBLE);
            mIvScWb.setVisibility(View.VISIBLE);
            mIvScDw.setVisibility(View.VISIBLE);
            mIvScTp.setVisibility(View.VISIBLE);
            mIvScRh.setVisibility(View.VISIBLE);
            mIvScFs.setVisibility(View.VISIBLE);
            mIvScO3.setVisibility(View.VISIBLE);
            setupFanLvl();
            setupUltLvl();
            setupO3();
            setupMins();
            setupLoading();
            if (sw == 1) {
                mTvDesc.setText("");
            } else {
                mTvDesc.setText("设备处于待机状态\n可按开关键使用");
            }
            mIvScTp.setText(String.valueOf(tp));
            mIvScRh.setText(String.valueOf(rh));
            // A voc value from 11 to 22 selects image qw_(voc - 10), so 11 gives qw_1 and 22 gives
            // qw_12. Other values leave the previous image in place.
            switch (voc) {
                case 11:
                    mIvScVoc.setImageResource(R.drawable.qw_1);
                    break;
                case 12:
                    mIvScVoc.setImageResource(R.drawable.qw_2);
                    break;
                case 13:
                    mIvScVoc.setImageResource(R.drawable.qw_3);
                    break;
                case 14:
                    mIvScVoc.setImageResource(R.drawable.qw_4);
                    break;
                case 15:
                    mIvScVoc.setImageResource(R.drawable.qw_5);
                    break;
                case 16:
                    mIvScVoc.setImageResource(R.drawable.qw_6);
                    break;
                case 17:
                    mIvScVoc.setImageResource(R.drawable.qw_7);
                    break;
                case 18:
                    mIvScVoc.setImageResource(R.drawable.qw_8);
                    break;
                case 19:
                    mIvScVoc.setImageResource(R.drawable.qw_9);
                    break;
                case 20:
                    mIvScVoc.setImageResource(R.drawable.qw_10);
                    break;
                case 21:
                    mIvScVoc.setImageResource(R.drawable.qw_11);
                    break;
                case 22:
                    mIvScVoc.setImageResource(R.drawable.qw_12);
                    break;
            }
        }
        setupType();
        setupSw();
    }

    /**
     * Re-renders only the values a preset changes, plus the power icon. Unlike setupAll, it leaves
     * network-based visibility untouched.
     */
    private void setupPre() {
        setupFanLvl();
        setupUltLvl();
        setupO3();
        setupSw();
        setupMins();
    }

    /**
     * Only 0 and 11 to 13 are handled; any other fanLvl leaves the fan view as it was.
     */
    private void setupFanLvl() {
        switch (fanLvl) {
            case 0:
                mIvScFs.setVisibility(View.GONE);
                break;
            case 11:
                mIvScFs.setVisibility(View.VISIBLE);
                mIvScFs.setImageResource(R.drawable.fs_b_1);
                break;
            case 12:
                mIvScFs.setVisibility(View.VISIBLE);
                mIvScFs.setImageResource(R.drawable.fs_b_2);
                break;
            case 13:
                mIvScFs.setVisibility(View.VISIBLE);
                mIvScFs.setImageResource(R.drawable.fs_b_3);
                break;
        }
    }

    /**
     * iv_sc_wb is shown whenever ultLvl is 11 to 13, and iv_sc_dw also takes the image for that
     * level. A value of 0 hides both, and other values change nothing.
     */
    private void setupUltLvl() {
        switch (ultLvl) {
            case 0:
                mIvScWb.setVisibility(View.GONE);
                mIvScDw.setVisibility(View.GONE);
                break;
            case 11:
                mIvScWb.setVisibility(View.VISIBLE);
                mIvScDw.setVisibility(View.VISIBLE);
                mIvScDw.setImageResource(R.drawable.dw_b_1);
                break;
            case 12:
                mIvScWb.setVisibility(View.VISIBLE);
                mIvScDw.setVisibility(View.VISIBLE);
                mIvScDw.setImageResource(R.drawable.dw_b_2);
                break;
            case 13:
                mIvScWb.setVisibility(View.VISIBLE);
                mIvScDw.setVisibility(View.VISIBLE);
                mIvScDw.setImageResource(R.drawable.dw_b_3);
                break;
        }
    }

    private void setupO3() {
        switch (o3) {
            case 0:
                mIvScO3.setVisibility(View.GONE);
                break;
            case 1:
                mIvScO3.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * sw 0 shows the dy_on image and sw 1 shows dy_off. Other values keep the current image.
     */
    private void setupSw() {
        switch (sw) {
            case 0:
                mIvSw.setImageResource(R.drawable.dy_on);
                break;
            case 1:
                mIvSw.setImageResource(R.drawable.dy_off);
                break;
        }
    }

    /**
     * The text is set even when mins is 0; it is just hidden along with its unit label.
     */
    private void setupMins() {
        mTvTime.setText(String.valueOf(mins));
        if (mins == 0) {
            mTvTime.setVisibility(View.GONE);
            mTvMin.setVisibility(View.GONE);
        } else {
            mTvTime.setVisibility(View.VISIBLE);
            mTvMin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The loading row is visible exactly when mins is non-zero, matching the time display in
     * setupMins.
     */
    private void setupLoading() {
        if (mins == 0) {
            mLlLoading.setVisibility(View.GONE);
        } else {
            mLlLoading.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Cycles the clicked mode's level from 0 or any other value to 11, then 12, 13 and back to 11,
     * and zeroes every other mode. For example, clicking mode 12 at level 12 gives 13, and
     * clicking again gives 11.
     */
    private void typeClick(int dscMod) {
        if (allowClick()) {
            for (int i = 0; i < dscModMap.size(); i++) {
                int key = dscModMap.keyAt(i);
                if (key == dscMod) {
                    if (dscModMap.get(key) < 13 && dscModMap.get(key) > 0) {
                        dscModMap.put(key, dscModMap.get(key) + 1);
                    } else {
                        dscModMap.put(key, 11);
                    }
                } else {
                    dscModMap.put(key, 0);
                }
            }
            // The screen is updated before any command is sent, so the preview shows at once. A
            // failed BEFORE command is undone in sendHandler by setDevice.
            setupType();
            setupPreType();
            long currCmdTime = System.currentTimeMillis();
            // A click within 2000 ms of the previous one cancels the pending task. A rapid series
            // therefore sends only its last key, 2 seconds after the last click.
            if ((currCmdTime - lastCmdTime < 2000) && timer != null) {
                timer.cancel();
                timer = null;
            }
            lastCmdTime = currCmdTime;
            preKey = getCurrType();
            if (StringUtils.isNotBlank(preKey)) {
                if (timer == null) {
                    timer = new Timer();
                }
                // Blocks broadcast reloads until sendHandler's otherHandleMessage sets isSync back
                // to true.
                isSync = false;
                // "15_11" is sent at once rather than through the timer, and the loading row is
                // refreshed here on the calling thread.
                if (preKey.equals("15_11")) {
                    SendCommandResult sendCommandResult = new SendCommandResult();
                    sendCommandResult.setViewtype(BEFORE);
                    Map<String, Object> map = new HashMap<String, Object>();
                    String[] ary = StringUtils.split(preKey, "_");
                    map.put(DeviceExtStatusKey.dscMod.name(), ary[0]);
                    map.put(DeviceExtStatusKey.dscLvl.name(), ary[1]);
                    sendCommand(map, sendCommandResult);
                    setupLoading();
                } else {
                    // The task runs on the Timer's own thread, so the loading row is refreshed by
                    // posting to setMinHandler. preKey is read when the task runs.
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            SendCommandResult sendCommandResult = new SendCommandResult();
                            sendCommandResult.setViewtype(BEFORE);
                            Map<String, Object> map = new HashMap<String, Object>();
                            String[] ary = StringUtils.split(preKey, "_");
                            map.put(DeviceExtStatusKey.dscMod.name(), ary[0]);
                            map.put(DeviceExtStatusKey.dscLvl.name(), ary[1]);
                            sendCommand(map, sendCommandResult);
                            setMinHandler.sendEmptyMessage(0);
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Returns "mode_level" for the first non-zero entry in ascending key order, or null when all
     * entries are zero. For example, {11:0, 12:13, 13:0} gives "12_13".
     */
    private String getCurrType() {
        String s = null;
        for (int i = 0; i < dscModMap.size(); i++) {
            int key = dscModMap.keyAt(i);
            if (dscModMap.get(key) > 0) {
                s = key + "_" + String.valueOf(dscModMap.get(key));
                break;
            }
        }
        return s;
    }

    /**
     * Sets each mode's level image for 0 and 11 to 13, then shows the type and jh images for the
     * active mode. If every level is 0, both are hidden.
     */
    private void setupType() {
        boolean AllZero = true;
        for (int i = 0; i < dscModMap.size(); i++) {
            int key = dscModMap.keyAt(i);
            int lvl = dscModMap.get(key);
            switch (lvl) {
                case 0:
                    dscLvlImageMap.get(key).setImageResource(R.drawable.level_0);
                    break;
                case 11:
                    dscLvlImageMap.get(key).setImageResource(R.drawable.level_1);
                    break;
                case 12:
                    dscLvlImageMap.get(key).setImageResource(R.drawable.level_2);
                    break;
                case 13:
                    dscLvlImageMap.get(key).setImageResource(R.drawable.level_3);
                    break;
            }
            if (lvl != 0) {
                AllZero = false;
                switch (key) {
                    case 11:
                        mIvScType.setImageResource(R.drawable.rq_b);
                        mIvScType.setVisibility(View.VISIBLE);
                        mIvScJh.setImageResource(R.drawable.jh_b);
                        mIvScJh.setVisibility(View.VISIBLE);
                        break;
                    case 12:
                        mIvScType.setImageResource(R.drawable.sc_b);
                        mIvScType.setVisibility(View.VISIBLE);
                        mIvScJh.setImageResource(R.drawable.jh_b);
                        mIvScJh.setVisibility(View.VISIBLE);
                        break;
                    case 13:
                        mIvScType.setImageResource(R.drawable.rl_b);
                        mIvScType.setVisibility(View.VISIBLE);
                        mIvScJh.setImageResource(R.drawable.jh_b);
                        mIvScJh.setVisibility(View.VISIBLE);
                        break;
                    case 14:
                        mIvScType.setImageResource(R.drawable.yt_b);
                        mIvScType.setVisibility(View.VISIBLE);
                        mIvScJh.setImageResource(R.drawable.jh_b);
                        mIvScJh.setVisibility(View.VISIBLE);
                        break;
                    // Mode 15 has no type image. Its jh image is jh_b at level 11 and jh_b_1 at
                    // any other non-zero level.
                    case 15:
                        mIvScType.setVisibility(View.GONE);
                        if (lvl == 11) {
                            mIvScJh.setImageResource(R.drawable.jh_b);
                        } else {
                            mIvScJh.setImageResource(R.drawable.jh_b_1);
                        }
                        mIvScJh.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        if (AllZero) {
            mIvScType.setVisibility(View.GONE);
            mIvScJh.setVisibility(View.GONE);
        }
    }

    /**
     * Copies the preset for the current key into fanLvl, ultLvl, o3 and mins and re-renders them.
     * Callers only set levels 11 to 13 for modes 11 to 15, so the lookup finds a preset.
     */
    private void setupPreType() {
        preKey = getCurrType();
        if (StringUtils.isNotBlank(preKey)) {
            Map<String, Object> extStatus = preModMap.get(preKey);
            fanLvl = Integer.parseInt(extStatus.get(DeviceExtStatusKey.fanLvl.name()).toString());
            ultLvl = Integer.parseInt(extStatus.get(DeviceExtStatusKey.ultLvl.name()).toString());
            o3 = Integer.parseInt(extStatus.get(DeviceExtStatusKey.o3.name()).toString());
            mins = Integer.parseInt(extStatus.get(DeviceExtStatusKey.mins.name()).toString());
            setupPre();
        }
    }

    /**
     * Receives the outcome of every command from SendCommandUtil. Both callbacks parse the payload
     * as a RESTResult<SendCommandResult> and branch on the viewtype of its data.
     */
    HttpHandler sendHandler = new HttpHandler(this) {
        @Override
        protected void succeeded(String payload){
            super.succeeded(payload);
            RESTResult<SendCommandResult> result = JsonUtil.toObject(payload, new TypeReference<RESTResult<SendCommandResult>>(){});
            SendCommandResult sendCommandResult = result.getData();
            if (sendCommandResult != null) {
                int viewtype = sendCommandResult.getViewtype();
                switch (viewtype) {
                    case BEFORE: // 指令发送前
                        break;
                    // Merges the expected status into the first ext-status map and mirrors sw into
                    // the power status. The device is saved before setDevice runs, because
                    // setDevice reloads it from the store.
                    case AFTER:  // 指令发送后
                        Map<String, Object> map = sendCommandResult.getExtStatus();
                        if (map.containsKey(DeviceExtStatusKey.sw.name())) {
                            device.setPowStatus(Integer.parseInt(map.get(DeviceExtStatusKey.sw.name()).toString()));
                        }
                        ((Map) device.getExtStatus().get(0)).putAll(map);
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
                        setDevice();
                        break;
                }
            }
        }
        @Override
        protected void failed(String payload){
            super.failed(payload);
            RESTResult<SendCommandResult> result = JsonUtil.toObject(payload, new TypeReference<RESTResult<SendCommandResult>>(){});
            // Shows the server's message when it has one, and otherwise the command_fail string.
            if (result.getMsg() != null) {
                TipsToastUtil.error(DisinfectActivity.this,  result.getMsg());
            } else {
                TipsToastUtil.error(DisinfectActivity.this, DisinfectActivity.this.getResources().getString(R.string.command_fail));
            }
            SendCommandResult sendCommandResult = result.getData();
            if (sendCommandResult != null) {
                int viewtype = sendCommandResult.getViewtype();
                switch (viewtype) {
                    case BEFORE: // 指令发送前
                        // Reloading the stored device discards the local mode preview that
                        // typeClick or wbClick applied.
                        setDevice();  // 恢复原先属性
                        break;
                    case AFTER:  // 指令发送后
                        break;
                }
            }
        }
        // The only place that re-enables broadcast reloads after typeClick cleared isSync.
        @Override
        protected void otherHandleMessage(Message msg) {
            super.otherHandleMessage(msg);
            isSync = true;
        }
    };

    /**
     * Sends ext as a one-element ext-status list for deviceId, carrying the caller's
     * SendCommandResult. The mode paths tag it BEFORE, so a failure rolls back and a success
     * changes nothing.
     */
    void sendCommand(Map<String, Object> ext, SendCommandResult sendCommandResult) {
        ExecutionItem item = new ExecutionItem();
        item.setDid(deviceId);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(ext);
        item.setExtStatus(list);
        new SendCommandUtil(sendHandler, item, sendCommandResult);
    }

    /**
     * ext is what the device is sent, and map is what gets merged into the stored device on
     * success. fsClick, wbClick and dwClick pass the same map, while powerClick sends only sw and
     * expects the full status.
     */
    void sendCommand(Map<String, Object> ext, Map<String, Object> map) {
        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(AFTER);
        ExecutionItem item = new ExecutionItem();
        item.setDid(deviceId);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(ext);
        item.setExtStatus(list);
        sendCommandResult.setExtStatus(map);
        new SendCommandUtil(sendHandler, item, sendCommandResult);
    }

    /**
     * Created as a field, so it is bound to the thread that builds the activity. It runs
     * setupLoading there for message 0, which the TimerTasks post.
     */
    private Handler setMinHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                setupLoading();
            }
        }
    };
}
