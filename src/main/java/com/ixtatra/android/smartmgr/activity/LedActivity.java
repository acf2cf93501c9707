/*
 * Shows and controls one LED lamp. It loads the device from SyncRSPDataPerference, draws power,
 * brightness, colour-temperature and mode state, and sends changes as commands whose outcomes come
 * back to sendHandler. setDevice redraws the whole screen from the stored device and resets the
 * fields sw, brtLvl, lmpMod, model and ctpMod, which the slider and click handlers read and
 * change. Slider moves update brtLvl or ctpMod while dragging and send once on release. Power and
 * mode taps send first, and their changes are applied through setDevice after a successful result.
 * A broadcast about the same device also triggers setDevice.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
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

public class LedActivity extends BasicActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * viewtype tags that sendHandler switches on. BEFORE (slider commands) means the screen has
     * already moved, so a failure redraws it from the stored device. AFTER (power and modes) means
     * the stored device is updated only on success; a failure redraws from the stored device.
     */
    private static final int BEFORE = 1;
    private static final int AFTER = 2;

    /**
     * These fields are package-private so the injector in the same package can assign them.
     */
    TextView mTvTitle;
    ImageView mIvLogo;
    SeekBar mSbBrt;
    SeekBar mSbCct;
    ImageView mIvPower;
    ImageView mIvMode1;
    ImageView mIvMode2;
    ImageView mIvMode3;
    ImageView mIvMode4;

    /**
     * setDevice reassigns this field on each call, so any edit to the old object that was not
     * saved to SyncRSPDataPerference is lost on the next redraw.
     */
    private Device device;
    private String deviceId;

    /**
     * These are working copies of device state. sw is 0 for off and 1 for on, brtLvl is a level
     * from 1 to 6, ctpMod is a level from 1 to 4, and lmpMod holds the lamp mode (the mode taps
     * send 1 to 4). A model value of 2 disables the colour-temperature slider.
     */
    private int sw;
    private int brtLvl;
    private int ctpMod;
    private int model;
    private int lmpMod;

    // Preset brightness level and colour temperature for each lamp mode
    private Map<Integer, Map<String, Integer>> preMode;

    /**
     * ButterKnife.inject must run before initData, which reads the bound views. The receiver is
     * registered after initData because onReceive calls device.getId(), and device is only loaded
     * inside initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_led);
        ButterKnife.inject(this);
        initData();
        registerReceiver(updateBroadcastReceiver, new IntentFilter("toDevice"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Device> list = new ArrayList<Device>();
        list.add(device);
        SDKWathcListUtil.addWatchBeforeClear(list);
        // MobclickAgent.onResume here and onPause below are paired for Umeng session statistics.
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
        // Pairs with the registerReceiver call in onCreate. Without it, the receiver would stay
        // registered after the activity is gone.
        unregisterReceiver(updateBroadcastReceiver);
    }

    /**
     * Runs for both user drags and programmatic changes. It only updates brtLvl or ctpMod and the
     * dial graphics; nothing is sent until the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.sb_brt:
                setBrt(progress);
                break;
            case R.id.sb_cct:
                setCct(progress);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Compares the level reached while dragging with the stored device's level and sends a BEFORE
     * command only when they differ. The fallbacks 1 and 2 match setDevice's defaults, so a device
     * without these keys sends nothing if the slider ends on the default level.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        // setDevice makes sure this list has at least one map, so get(0) has something to read.
        Map<String, Object> extStatus = device.getExtStatus().get(0);

        switch (seekBar.getId()) {

            case R.id.sb_brt:
                int brtTemp = extStatus.containsKey(DeviceExtStatusKey.brtLvl.name())
                        ? Integer.parseInt(extStatus.get(DeviceExtStatusKey.brtLvl.name()).toString()) : 1;
                if (brtLvl != brtTemp) {
                    Map<String, Object> ext = new HashMap<String, Object>();
                    Map<String, Object> map = new HashMap<String, Object>();
                    // ext is what gets sent to the device. map travels inside the
                    // SendCommandResult and is what the result handlers see.
                    ext.put(DeviceExtStatusKey.brtLvl.name(), brtLvl);
                    map.put(DeviceExtStatusKey.brtLvl.name(), brtLvl);
                    SendCommandResult sendCommandResult = new SendCommandResult();
                    sendCommandResult.setViewtype(BEFORE);
                    sendCommand(ext, map, sendCommandResult);
                }
                break;
            case R.id.sb_cct:
                int ctpTemp = extStatus.containsKey(DeviceExtStatusKey.ctpMod.name())
                        ? Integer.parseInt(extStatus.get(DeviceExtStatusKey.ctpMod.name()).toString()) : 2;
                if (ctpMod != ctpTemp) {
                    Map<String, Object> ext = new HashMap<String, Object>();
                    Map<String, Object> map = new HashMap<String, Object>();
                    ext.put(DeviceExtStatusKey.ctpMod.name(), ctpMod);
                    map.put(DeviceExtStatusKey.ctpMod.name(), ctpMod);
                    SendCommandResult sendCommandResult = new SendCommandResult();
                    sendCommandResult.setViewtype(BEFORE);
                    sendCommand(ext, map, sendCommandResult);
                }
                break;
        }

    }

    /**
     * Dial angles in degrees for brightness levels 1 to 6, spaced 30 apart. setBrt treats each
     * value plus 15 as the upper edge of that level's progress band.
     */
    private int[] brtAry = new int[] {
            15, 45, 75, 105, 135, 165
    };

    /**
     * Progress values for colour-temperature levels 1 to 4. setDevice feeds cctAry[ctpMod - 1]
     * into setCct, and that value lands inside band ctpMod; for example, 75 for level 2 falls in
     * 60 to 89.
     */
    private int[] cctAry = new int[] {
            45, 75, 105, 135
    };

    /**
     * Refuses while the lamp is off and shows an error toast instead. Only lamp mode 4 is sent,
     * but map also carries mode 4's preset of brtLvl 6 and ctpMod 4, so a successful AFTER result
     * stores the preset levels as well.
     */
    void mode1Click() {
        if (sw == 0) {
            TipsToastUtil.error(this, "请先打开电源");
            return;
        }
        Map<String, Object> ext = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        ext.put(DeviceExtStatusKey.lmpMod.name(), 4);
        map.put(DeviceExtStatusKey.lmpMod.name(), 4);
        // initData fills preMode keys 1 to 4, so this lookup and the ones in the other mode
        // methods find a map.
        map.putAll(preMode.get(4));
        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(AFTER);
        sendCommand(ext, map, sendCommandResult);
    }

    /**
     * Same pattern as mode1Click, sending lamp mode 2 with its preset of brtLvl 3 and ctpMod 2.
     */
    void mode2Click() {
        if (sw == 0) {
            TipsToastUtil.error(this, "请先打开电源");
            return;
        }
        Map<String, Object> ext = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        ext.put(DeviceExtStatusKey.lmpMod.name(), 2);
        map.put(DeviceExtStatusKey.lmpMod.name(), 2);
        map.putAll(preMode.get(2));
        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(AFTER);
        sendCommand(ext, map, sendCommandResult);
    }

    /**
     * Same pattern, sending lamp mode 3 with its preset of brtLvl 4 and ctpMod 3.
     */
    void mode3Click() {
        if (sw == 0) {
            TipsToastUtil.error(this, "请先打开电源");
            return;
        }
        Map<String, Object> ext = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        ext.put(DeviceExtStatusKey.lmpMod.name(), 3);
        map.put(DeviceExtStatusKey.lmpMod.name(), 3);
        map.putAll(preMode.get(3));
        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(AFTER);
        sendCommand(ext, map, sendCommandResult);
    }

    /**
     * Same pattern, sending lamp mode 1 with its preset of brtLvl 1 and ctpMod 1.
     */
    void mode4Click() {
        if (sw == 0) {
            TipsToastUtil.error(this, "请先打开电源");
            return;
        }
        Map<String, Object> ext = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        ext.put(DeviceExtStatusKey.lmpMod.name(), 1);
        map.put(DeviceExtStatusKey.lmpMod.name(), 1);
        map.putAll(preMode.get(1));
        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(AFTER);
        sendCommand(ext, map, sendCommandResult);
    }

    /**
     * Flips sw before sending so the command carries the new state; any value other than 0 becomes
     * 0. If the command fails, setDevice restores sw from the stored powStatus. On success, the sw
     * entry in map updates powStatus.
     */
    void powerClick() {
        if (sw == 0) {
            sw = 1;
        }
        else {
            sw = 0;
        }
        Map<String, Object> ext = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        ext.put(DeviceExtStatusKey.sw.name(), sw);
        map.put(DeviceExtStatusKey.sw.name(), sw);
        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(AFTER);
        sendCommand(ext, map, sendCommandResult);
    }

    /**
     * Builds preMode, reads the device id from the "id" intent extra, and sizes the logo to one
     * sixth of the screen width (1080 px gives 180 px). It then loads and draws the device before
     * setting the logo and title, both of which need device.
     */
    private void initData() {
        preMode = new HashMap<Integer, Map<String, Integer>>();
        Map<String, Integer> extStatus = new HashMap<String, Integer>();
        extStatus.put(DeviceExtStatusKey.brtLvl.name(), 3);
        extStatus.put(DeviceExtStatusKey.ctpMod.name(), 2);
        preMode.put(2, extStatus);

        extStatus = new HashMap<String, Integer>();
        extStatus.put(DeviceExtStatusKey.brtLvl.name(), 1);
        extStatus.put(DeviceExtStatusKey.ctpMod.name(), 1);
        preMode.put(1, extStatus);

        extStatus = new HashMap<String, Integer>();
        extStatus.put(DeviceExtStatusKey.brtLvl.name(), 6);
        extStatus.put(DeviceExtStatusKey.ctpMod.name(), 4);
        preMode.put(4, extStatus);

        extStatus = new HashMap<String, Integer>();
        extStatus.put(DeviceExtStatusKey.brtLvl.name(), 4);
        extStatus.put(DeviceExtStatusKey.ctpMod.name(), 3);
        preMode.put(3, extStatus);

        deviceId = getIntent().getExtras().getString("id");
        int screenWith = getScreenWith();
        int logoHeight = screenWith / 6;
        ViewGroup.LayoutParams lp = mIvLogo.getLayoutParams();
        lp.height = logoHeight;
        mIvLogo.setLayoutParams(lp);
        setDevice();
        changeLogo(device, mIvLogo);
        mTvTitle.setText(device.getName());
        mSbBrt.setOnSeekBarChangeListener(this);
        mSbCct.setOnSeekBarChangeListener(this);
    }

    /**
     * Reloads device by id, so every call discards unsaved in-memory edits and redraws from stored
     * state. Levels are parsed from each value's string form, with defaults of 1 for brtLvl and
     * lmpMod and 2 for ctpMod.
     */
    private void setDevice() {
        device = SyncRSPDataPerference.instance().getDeviceById(deviceId);

        sw = device.getPowStatus();
        // setPowStatus reads model before model is reassigned below, so it uses the previous
        // device's model, which is 0 on the first call.
        setPowStatus();
        if (device.getExtStatus() == null) {
            Map<String, Object> map_status = new HashMap<String, Object>();
            List<Map<String, Object>> extStatus = new ArrayList<Map<String, Object>>();
            extStatus.add(map_status);
            device.setExtStatus(extStatus);
        }
        // Guarantees a first map for get(0) below and for the reads and merges in the handlers.
        if (device.getExtStatus().size() <= 0) {
            Map<String, Object> map_status = new HashMap<String, Object>();
            device.getExtStatus().add(map_status);
        }

        Map<String, Object> extStatus = device.getExtStatus().get(0);
        if (extStatus.containsKey(DeviceExtStatusKey.brtLvl.name())) {
            brtLvl = Integer.parseInt(extStatus.get(DeviceExtStatusKey.brtLvl.name()).toString());
        }
        else {
            brtLvl = 1;
        }
        if (extStatus.containsKey(DeviceExtStatusKey.lmpMod.name())) {
            lmpMod = Integer.parseInt(extStatus.get(DeviceExtStatusKey.lmpMod.name()).toString());
        }
        else {
            lmpMod = 1;
        }

        // When the lamp is off, the brightness dial returns to angle 0 with the brt_0 background,
        // and brtLvl keeps the stored level. When it is on, brtAry[brtLvl - 1] goes through
        // setBrt, which maps it back to the same level; for example, level 3 gives 75, which lies
        // in 60 to 89. This step expects a stored level from 1 to 6.
        if (sw == 0) {
            mSbBrt.setBackgroundResource(R.drawable.brt_0);
            circleRun(0);

        }
        else {
            setBrt(brtAry[brtLvl - 1]);
        }

        model = device.getModel();
        // For model 2 the slider is disabled and the dial is fixed at cctAry[0]; ctpMod keeps
        // whatever value it already had.
        if (model == 2) {
            // 单色温
            mSbCct.setBackgroundResource(R.drawable.cct_0);
            mSbCct.setEnabled(false);
            setCCtPro(cctAry[0]);
        }
        else {
            mSbCct.setBackgroundResource(R.drawable.cct_1);
            mSbCct.setEnabled(true);
            if (extStatus.containsKey(DeviceExtStatusKey.ctpMod.name())) {
                ctpMod = Integer.parseInt(extStatus.get(DeviceExtStatusKey.ctpMod.name()).toString());
            }
            else {
                ctpMod = 2;
            }
            setCct(cctAry[ctpMod - 1]);
        }
    }

    /**
     * Only sw values 0 and 1 change the controls; any other value leaves them as they are. The
     * colour-temperature slider is changed only when model is not 2, so a model 2 slider stays
     * disabled.
     */
    private void setPowStatus() {
        switch (sw) {
            case 0:
                mIvPower.setImageResource(R.drawable.led_power);
                mSbBrt.setEnabled(false);
                if (model != 2) {
                    mSbCct.setEnabled(false);
                }
                break;
            case 1:
                mIvPower.setImageResource(R.drawable.led_power);
                mSbBrt.setEnabled(true);
                if (model != 2) {
                    mSbCct.setEnabled(true);
                }
                break;
            default:
                break;
        }
    }

    RotateAnimation animation_brt;
    RotateAnimation animation_cct;
    Interpolator ANIMATION_INTERPOLATOR = new LinearInterpolator();

    private float lastprogress_brt = 0;
    private float lastprogress_cct = 0;

    ImageView ivEx;
    ImageView ivInner;

    /**
     * Maps a progress value to a level using bands 30 wide whose upper edges sit 15 above each
     * brtAry entry. It then sets brtLvl and the background and turns the dial to that level's
     * angle. Example: progress 100 falls in 90 to 119, so brtLvl becomes 4 and the angle is 105.
     */
    private void setBrt(int progress) {
        float angle = brtAry[0];
        if (progress < brtAry[0] + 15) {
            mSbBrt.setBackgroundResource(R.drawable.brt_1);
            brtLvl = 1;
            angle = brtAry[0];
        }
        else if (progress >= brtAry[0] + 15 && progress < brtAry[1] + 15) {
            mSbBrt.setBackgroundResource(R.drawable.brt_2);
            brtLvl = 2;
            angle = brtAry[1];
        }
        else if (progress >= brtAry[1] + 15 && progress < brtAry[2] + 15) {
            mSbBrt.setBackgroundResource(R.drawable.brt_3);
            brtLvl = 3;
            angle = brtAry[2];
        }
        else if (progress >= brtAry[2] + 15 && progress < brtAry[3] + 15) {
            mSbBrt.setBackgroundResource(R.drawable.brt_4);
            brtLvl = 4;
            angle = brtAry[3];
        }
        else if (progress >= brtAry[3] + 15 && progress < brtAry[4] + 15) {
            mSbBrt.setBackgroundResource(R.drawable.brt_5);
            brtLvl = 5;
            angle = brtAry[4];
        }
        else if (progress >= brtAry[4] + 15) {
            mSbBrt.setBackgroundResource(R.drawable.brt_6);
            brtLvl = 6;
            angle = brtAry[5];
        }

        circleRun(angle);
    }

    /**
     * Rotates the inner image about its centre from the last angle to the new one at 7 ms per
     * degree; for example, going from 15 to 105 takes 630 ms. fillAfter keeps the final angle on
     * screen, and lastprogress_brt records it as the start of the next turn.
     */
    private void circleRun(float angle) {
        animation_brt = new RotateAnimation(lastprogress_brt, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation_brt.setInterpolator(ANIMATION_INTERPOLATOR);
        animation_brt.setDuration((long) (Math.abs(angle - lastprogress_brt) * 7));
        animation_brt.setFillAfter(true);
        lastprogress_brt = angle;
        ivInner.startAnimation(animation_brt);
    }

    /**
     * Four bands with edges at 60, 90 and 120 set ctpMod. Unlike setBrt, the dial follows the raw
     * progress rather than the level's value. Example: progress 70 gives ctpMod 2 and a dial angle
     * of -70.
     */
    private void setCct(int progress) {
        if (progress < cctAry[0] + 15) {
            mSbCct.setBackgroundResource(R.drawable.cct_1);
            ctpMod = 1;
        }
        else if (progress >= cctAry[0] + 15 && progress < cctAry[1] + 15) {
            mSbCct.setBackgroundResource(R.drawable.cct_2);
            ctpMod = 2;
        }
        else if (progress >= cctAry[1] + 15 && progress < cctAry[2] + 15) {
            mSbCct.setBackgroundResource(R.drawable.cct_3);
            ctpMod = 3;
        }
        else if (progress >= cctAry[2] + 15) {
            mSbCct.setBackgroundResource(R.drawable.cct_4);
            ctpMod = 4;
        }
        setCCtPro(progress);
    }

    /**
     * Negates progress so the outer image turns the opposite way to the brightness dial, at 20 ms
     * per degree; going from -45 to -70 takes 500 ms.
     */
    private void setCCtPro(int progress) {
        float angle = -progress;
        animation_cct = new RotateAnimation(lastprogress_cct, angle, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation_cct.setInterpolator(ANIMATION_INTERPOLATOR);
        animation_cct.setDuration((long) Math.abs((angle - lastprogress_cct) * 20));
        animation_cct.setFillAfter(true);
        lastprogress_cct = angle;
        ivEx.startAnimation(animation_cct);
    }

    /**
     * Gates redraws driven by broadcasts. It is set true whenever sendHandler passes a message to
     * otherHandleMessage.
     */
    private boolean isSync = true;

    /**
     * Redraws only for handleid 66 when the "deciceid" extra names this device. Intents with no
     * extras are ignored.
     */
    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            int updateCode = bundle.getInt("handleid");
            if (updateCode == 66) {
                String id = bundle.getString("deciceid");
                if (device.getId().equals(id)) {
                    if (isSync) {
                        setDevice();
                    }
                }
            }
        }
    };

    /**
     * Receives command outcomes. Both callbacks parse the JSON into RESTResult<SendCommandResult>
     * and switch on the viewtype tag carried in its data.
     */
    HttpHandler sendHandler = new HttpHandler(this) {

        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<SendCommandResult>>() {
                    });
            SendCommandResult sendCommandResult = result.getData();
            if (sendCommandResult != null) {
                int viewtype = sendCommandResult.getViewtype();
                switch (viewtype) {
                    // Commits map to the device: the sw entry goes to powStatus, and every entry,
                    // presets included, merges into the first extStatus map. The device is saved
                    // before setDevice runs, because setDevice reloads from storage and would
                    // otherwise drop the merge. BEFORE results take no action here.
                    case AFTER:
                        Map<String, Object> map = sendCommandResult.getExtStatus();
                        if (map.containsKey(DeviceExtStatusKey.sw.name())) {
                            device.setPowStatus(Integer.parseInt(map.get(DeviceExtStatusKey.sw.name()).toString()));
                        }
                        device.getExtStatus().get(0).putAll(map);
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
                        setDevice();
                        break;
                }
            }

        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
                    new TypeReference<RESTResult<SendCommandResult>>() {
                    });
            // Shows the server message when there is one, otherwise the command_fail string.
            if (result.getMsg() != null) {
                TipsToastUtil.error(LedActivity.this, result.getMsg());
            }
            else {
                TipsToastUtil.error(LedActivity.this, getResources().getString(R.string.command_fail));
            }
            SendCommandResult sendCommandResult = result.getData();
            if (sendCommandResult != null) {
                int viewtype = sendCommandResult.getViewtype();
                switch (viewtype) {
                    case AFTER:
                        setDevice();
                        break;
                    case BEFORE:
                        // The slider has already moved, so redrawing from storage snaps it back;
                        // this redraw runs 500 ms later through this handler.
                        sendHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                setDevice();
                            }
                        }, 500);
                        break;
                }
            }
        }

        @Override
        protected void otherHandleMessage(Message msg) {
            super.otherHandleMessage(msg);
            isSync = true;
        }
    };

    /**
     * Wraps ext in a one-item list on an ExecutionItem for deviceId and attaches map to the result
     * tag. Both are passed, with sendHandler, to a new SendCommandUtil, which is not kept;
     * outcomes arrive in succeeded or failed.
     */
    void sendCommand(Map<String, Object> ext, Map<String, Object> map, SendCommandResult sendCommandResult) {
        ExecutionItem item = new ExecutionItem();
        item.setDid(deviceId);
        List<Map<String, Object>> list = new ArrayList<>();
        list.add(ext);
        item.setExtStatus(list);
        sendCommandResult.setExtStatus(map);
        new SendCommandUtil(sendHandler, item, sendCommandResult);
    }

}
