/*
 * Shows one device's power state, current temperature (tp) and set temperature (tp1), and sends
 * power and set-temperature commands for it. onCreate injects the views, loads the device named by
 * the "id" extra and registers a receiver for "toDevice" broadcasts, which reloads the device.
 * Power clicks send at once, while temperature clicks change tp1 locally and go through a 2-second
 * timer so only the last of a quick series is sent. Replies come back through sendHandler, which
 * saves power changes to the stored device and restores synced state when a temperature command
 * fails. The shared isSync flag decides whether stored tp1 may overwrite the pending local value.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.SendCommandResult;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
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

public class WaterHeaterActivity extends BasicActivity {
    
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    
    @InjectView(R.id.iv_logo)
    ImageView mIvLogo;
    
    @InjectView(R.id.tv_tp1)
    TextView mTvTp1;
    
    @InjectView(R.id.tv_tp)
    TextView mTvTp;
    
    @InjectView(R.id.btn_power)
    Button mBtnPower;
    
    @InjectView(R.id.btn_heating_up)
    Button mBtnHeatingUp;
    
    @InjectView(R.id.btn_cool_down)
    Button mBtnCoolDown;
    
    private String deviceId;
    
    private Device device;
    
    /**
     * Power state; 0 and 1 select the off and on button images, and other values leave the image
     * unchanged.
     */
    private int sw;
    
    /**
     * Current temperature from ext status key tp, 0 when absent.
     */
    private int tp;
    
    /**
     * Set temperature, stepped by one within MIN_TP1..MAX_TP1 by the buttons; read from storage
     * only while isSync is true.
     */
    private int tp1;
    
    private static final int MIN_TP1 = 20, MAX_TP1 = 60;
    
    /**
     * Stored as viewtype in SendCommandResult; the handler acts on AFTER replies on success and
     * BEFORE replies on failure.
     */
    private static final int BEFORE = 1, AFTER = 2;
    
    private long lastCmdTime = 0;
    
    /**
     * Holds the pending delayed tp1 send; set to null when cancelled.
     */
    private Timer timer;
    
    /**
     * False from the first temperature click until a failed temperature reply or another handler
     * message; while false, reloads keep the local tp1 and its label.
     */
    private boolean isSync = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_heater);
        ButterKnife.inject(this);
        initData();
        registerReceiver(
                updateBroadcastReceiver,
                new IntentFilter("toDevice"));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // onCreate has already set device, and this runs on every resume, so the device is
        // registered again after returning from another screen.
        List<Device> list = new ArrayList<Device>();
        list.add(device);
        SDKWathcListUtil.addWatchBeforeClear(list);
        MobclickAgent.onResume(this); // 统计页面
    }
    
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this); // 统计页面
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; skipping it would leave the receiver registered
        // after the activity ends.
        unregisterReceiver(updateBroadcastReceiver);
    }
    
    @OnClick(R.id.btn_power)
    void powerClick() {
        // Toggle: 0 becomes 1 and any other value becomes 0, e.g. 1 → 0.
        if (sw == 0) {
            sw = 1;
        } else {
            sw = 0;
        }
        // ext is the payload sent to the device; map travels in SendCommandResult as the callback
        // parameter; both carry the same sw.
        Map<String, Object> ext = new HashMap<String, Object>();
        Map<String, Object> map = new HashMap<String, Object>();
        ext.put(DeviceExtStatusKey.sw.name(), sw);
        map.put(DeviceExtStatusKey.sw.name(), sw);
        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(AFTER);
        sendCommand(ext, map, sendCommandResult);
    }
    
    @OnClick(R.id.btn_heating_up)
    void heatingUpClick() {
        // Example: at 60 the click only shows a toast; at 59 tp1 becomes 60 and a send is
        // scheduled.
        if (tp1 >= MAX_TP1) {
            TipsToastUtil.error(this, "已设置成最高温度");
        } else {
            tp1++;
            sendTpCommand();
        }
    }
    
    @OnClick(R.id.btn_cool_down)
    void coolDownClick() {
        if (tp1 <= MIN_TP1) {
            TipsToastUtil.error(this, "已设置成最低温度");
        } else {
            tp1--;
            sendTpCommand();
        }
    }
    
    private void initData() {
        // Requires the launching intent to carry extras holding the device "id".
        deviceId = getIntent().getExtras().getString("id");
        int screenWith = getScreenWith();
        // The logo is a sixth of the screen width tall, e.g. 1080 px gives 180.
        int logoHeight = screenWith / 6;
        ViewGroup.LayoutParams lp = mIvLogo.getLayoutParams();
        lp.height = logoHeight;
        mIvLogo.setLayoutParams(lp);
        // Must come before changeLogo, which reads device.
        setDevice();
        changeLogo(device, mIvLogo);
    }
    
    private void setDevice() {
        device = SyncRSPDataPerference.instance().getDeviceById(deviceId);
        sw = device.getPowStatus();
        // All extended values come from the first map in the device's ext status list; toString
        // parsing accepts both numbers and numeric strings.
        Map<String, Object> extstatus = device.getExtStatus().get(0);
        if (extstatus.containsKey(DeviceExtStatusKey.tp.name())) {
            tp = Integer.parseInt(extstatus
                    .get(DeviceExtStatusKey.tp.name()).toString());
        } else {
            tp = 0;
        }
        
        // While a temperature change is pending, a reload from a broadcast or a power reply must
        // not revert the number the user is adjusting.
        if (!isSync) {
            // Keep the pending tp1 while the user is still adjusting.
        } else if (extstatus.containsKey(DeviceExtStatusKey.tp1.name())) {
            tp1 = Integer.parseInt(extstatus.get(
                    DeviceExtStatusKey.tp1.name()).toString());
        } else {
            tp1 = 0;
        }
        setupViews();
    }
    
    private void setupViews() {
        mTvTitle.setText(device.getName());
        switch (sw) {
        case 0:
            mBtnPower.setBackgroundResource(R.drawable.wh_power_off);
            break;
        case 1:
            mBtnPower.setBackgroundResource(R.drawable.wh_power_on);
            break;
        default:
            break;
        }
        if (isSync) {
            mTvTp1.setText(String.valueOf(tp1));
        }
        mTvTp.setText(String.valueOf(tp));
    }
    
    /**
     * 发送设定温度命令，2秒内的连续操作只发送最后一次
     */
    void sendTpCommand() {
        // Marks the value unsynced and shows it at once, before any command is sent.
        isSync = false;
        mTvTp1.setText(String.valueOf(tp1));
        long currCmdTime = System.currentTimeMillis();
        // A click within 2000 ms of the previous one cancels the timer with its pending task.
        // Example: clicks at 0 s, 1.5 s and 3 s cancel the first two sends, so only the last one
        // goes out, at 5 s.
        if (currCmdTime - lastCmdTime < 2000) {
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
        }
        lastCmdTime = currCmdTime;
        if (timer == null) {
            timer = new Timer();
        }
        // run executes on the Timer thread and reads tp1 when it fires, not at click time.
        timer.schedule(new TimerTask() {
            
            @Override
            public void run() {
                Map<String, Object> ext = new HashMap<String, Object>();
                Map<String, Object> map = new HashMap<String, Object>();
                ext.put(DeviceExtStatusKey.tp1.name(), tp1);
                map.put(DeviceExtStatusKey.tp1.name(), tp1);
                SendCommandResult sendCommandResult = new SendCommandResult();
                // BEFORE lets a failure reply restore sync and reload tp1 from the stored device.
                sendCommandResult.setViewtype(BEFORE);
                sendCommand(ext, map, sendCommandResult);
            }
        }, 2000);
    }
    
    /**
     * 发送命令
     * 
     * @param ext
     *            需要提交数据
     * @param map
     *            回调parameter
     */
    void sendCommand(Map<String, Object> ext, Map<String, Object> map,
            SendCommandResult sendCommandResult) {
        // One execution item addresses the device by deviceId with a single ext status map.
        ExecutionItem item = new ExecutionItem();
        item.setDid(deviceId);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(ext);
        item.setExtStatus(list);
        sendCommandResult.setExtStatus(map);
        // The utility is constructed only for its effect and not kept; replies reach sendHandler.
        new SendCommandUtil(sendHandler, item, sendCommandResult);
    }
    
    HttpHandler sendHandler = new HttpHandler(this) {
        
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            RESTResult<SendCommandResult> result = JsonUtil
                    .toObject(json, new TypeReference<RESTResult<SendCommandResult>>() {
                    });
            SendCommandResult sendCommandResult = result.getData();
            if (sendCommandResult != null) {
                // Only AFTER (power) replies change state on success, so a successful temperature
                // send leaves isSync false and tp1 stays local.
                int viewtype = sendCommandResult.getViewtype();
                switch (viewtype) {
                case AFTER:
                    Map<String, Object> map = sendCommandResult.getExtStatus();
                    if (map.containsKey(GenericEnums.DeviceExtStatusKey.sw
                            .name())) {
                        // Power status lives outside the ext map, so it is copied separately
                        // before the map is merged.
                        device.setPowStatus(Integer.parseInt(map.get(
                                DeviceExtStatusKey.sw.name()).toString()));
                    }
                    // Merges the reply values into the first ext map, saves the device, and
                    // redraws through setDevice.
                    device.getExtStatus().get(0).putAll(map);
                    SyncRSPDataPerference.instance().addOneDeviceToDeviceList(
                            device, false);
                    setDevice();
                    break;
                }
            }
        }
        
        @Override
        protected void failed(String json) {
            super.failed(json);
            RESTResult<SendCommandResult> result = JsonUtil
                    .toObject(json, new TypeReference<RESTResult<SendCommandResult>>() {
                    });
            // A server message is preferred, with command_fail as the fallback text.
            if (result.getMsg() != null) {
                TipsToastUtil.error(WaterHeaterActivity.this, result.getMsg());
            } else {
                TipsToastUtil.error(WaterHeaterActivity.this, getResources()
                        .getString(R.string.command_fail));
            }
            SendCommandResult sendCommandResult = result.getData();
            if (sendCommandResult != null) {
                int viewtype = sendCommandResult.getViewtype();
                switch (viewtype) {
                case BEFORE:
                    // Re-enabling sync makes setDevice reload tp1 from storage, so the display
                    // returns to the last known setting.
                    isSync = true;
                    setDevice();
                    break;
                }
            }
        }
        
        @Override
        protected void otherHandleMessage(Message msg) {
            super.otherHandleMessage(msg);
            // Any other handler message also re-enables sync.
            isSync = true;
        }
    };
    
    private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Broadcasts without extras are ignored.
            if (bundle == null) {
                return;
            }
            int id = bundle.getInt("handleid");
            // Reloads only for handleid 66 when "deciceid" matches this device's id.
            if (id == 66) {
                String id2 = bundle.getString("deciceid");
                if (device.getId().equals(id2)) {
                    setDevice();
                }
            }
        }
    };
}
