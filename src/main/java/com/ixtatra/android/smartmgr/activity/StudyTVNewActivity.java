/*
 * Shows a TV infrared remote for a child device under a parent device, and either learns new key
 * codes or sends the learned ones. The intent extra kind picks the mode: 1 builds a new child
 * device from the parent id and 2 edits an existing one, both in learning mode from onCreate; 3
 * reloads the device on every onResume in control mode. Learning runs through the Handler as a
 * chain of delayed messages. It puts the device into learning, polls for a code every three
 * seconds, then lets the user test the code and confirm it into irData and the device. Views are
 * reached through parallel arrays of view ids, key constants and icons that share one index.
 */
package com.ixtatra.android.smartmgr.activity;

import static com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums.DeviceTVIRKeyType.*;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.StudyTmp;
import com.ixtatra.android.smartmgr.preferences.IRPreferences;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.smartmgr.widget.PopCommandTestDialog;
import com.ixtatra.android.smartmgr.widget.PopStudyDialog;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.util.SecurityUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.DeviceExtInfo;
import com.jasperfect.iot.client.sdk.broadlink.BLDeviceManager;
import com.jasperfect.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class StudyTVNewActivity extends BasicActivity {


    /**
     * Registered in initData for the "changedevice" action and unregistered in finish.
     */
    private SendBroadCastReceiver brandcastreceive;

    /**
     * Parent device, looked up by the child's pid. It is added to the SDK watch list in onResume
     * and again on message 75.
     */
    Device device_father;
    public class SendBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            int handleid = bundle.getInt("handleid");
            if (handleid == 75) {
                String id = bundle.getString("deciceid");
                if (device.getPid().equals(id)) {
                    handler.sendEmptyMessage(75);
                }
            }

        }

    }

    /**
     * Replaces the SDK watch list with just the given device.
     */
    private void deviceAddBL(Device d) {
        List<Device> list = new ArrayList<Device>();
        list.add(d);
        SDKWathcListUtil.addWatchBeforeClear(list);

    }

    /**
     * Adds the given devices to the SDK watch list without clearing it first, unlike deviceAddBL.
     */
    private void deviceAddBLNoClear(Device... ds) {
        List<Device> list = new ArrayList<Device>();
        for (Device tmp : ds) {
            list.add(tmp);
        }
        SDKWathcListUtil.addWatch(list);

    }

    String deviceid;
    private Device device;
    /**
     * Learned IR codes of this device, keyed by key constant and loaded from IRPreferences. A key
     * counts as learned when its code is non-null and non-empty.
     */
    Map<Integer, String> irData;
    /**
     * Screen mode from the intent. 1 creates a device and 2 edits one, both set up in onCreate; 3
     * sends commands and is set up in onResume instead.
     */
    private int kind;


    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_save)
    TextView tv_save;

    @InjectView(R.id.iv_tv_power)
    ImageView iv_tv_power;
    @InjectView(R.id.tv_tv_power)
    TextView tv_tv_power;
    @InjectView(R.id.iv_tvx_power)
    ImageView iv_tvx_power;
    @InjectView(R.id.tv_tvx_power)
    TextView tv_tvx_power;
    @InjectView(R.id.iv_tvx_menu)
    ImageView iv_tvx_menu;
    @InjectView(R.id.tv_tvx_menu)
    TextView tv_tvx_menu;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_tv);
        ButterKnife.inject(this);

        // getExtras is read without a null check, so the starting intent must carry "id" and
        // "kind".
        Bundle info = getIntent().getExtras();
        deviceid = info.getString("id");
        kind = info.getInt("kind");

        // initData must run before thisIsStudy, because it fills the view arrays that thisIsStudy
        // attaches listeners to.
        initData();
        if (kind == 1) {
            device = new Device();

            // For a new device, deviceid is the parent's id. setDefaultDevice builds the child
            // around it, and irData is then read under the freshly generated child id.
            setDefaultDevice(deviceid, device);
            mTvTitle.setText(default_name+"设置");

            irData = IRPreferences.instance().getIRData(device.getId());
            thisIsStudy();

        } else if (kind == 2) {
            device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
            device_father = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
            mac_string = device.getMac();
            mTvTitle.setText(device.getName()+"设置");
            irData = IRPreferences.instance().getIRData(device.getId());
            thisIsStudy();
        }
    }

    private LinearLayout ll_tv_power;
    // 电视机信号控制
    private LinearLayout ll_tvx_power;

    private LinearLayout ll_tvx_menu;

    /**
     * The array is built when the instance is created, so each slot starts null. initData stores
     * the found views into the slots, not into the three single fields above. Index i matches
     * linearLayouts_res and linearLayouts_key.
     */
    private LinearLayout[] linearLayouts = { ll_tv_power, ll_tvx_power, ll_tvx_menu };
    private int[] linearLayouts_res = { R.id.ll_tv_power, R.id.ll_tvx_power, R.id.ll_tvx_menu };
    /**
     * Key constants learned by the three layouts. The power rows store their code under the off
     * key, and popConfirm copies it to the matching on key.
     */
    private int[] linearLayouts_key = { TV_POWER_OFF, TVX_POWER_OFF, TVX_MENU };

    // 电视机频道控制
    private TextView tv_tvx_signal_add;

    private TextView tv_tvx_signal_plus;

    private TextView tv_tvx_sure;

    private TextView tv_tvx_cancle;

    /**
     * Same pattern as linearLayouts: initData fills the slots, and each index lines up with
     * textViews_res and textView_key.
     */
    private TextView[] textViews = { tv_tvx_signal_add, tv_tvx_signal_plus, tv_tvx_sure, tv_tvx_cancle };
    private int[] textViews_res = { R.id.tv_tvx_signal_add, R.id.tv_tvx_signal_plus, R.id.tv_tvx_sure, R.id.tv_tvx_cancle };
    private int[] textView_key = { TVX_TOP, TVX_BOTTOM, TVX_SURE, TVX_CANCEL };
    private ImageView iv_voice_a;

    private ImageView iv_voice_p;

    private ImageView iv_voice_no;

    private ImageView iv_tvx_voiceadd;

    private ImageView iv_tvx_voiceplus;

    private ImageView iv_tvx_1;

    private ImageView iv_tvx_2;

    private ImageView iv_tvx_3;

    private ImageView iv_tvx_4;

    private ImageView iv_tvx_5;

    private ImageView iv_tvx_6;

    private ImageView iv_tvx_7;

    private ImageView iv_tvx_8;

    private ImageView iv_tvx_9;

    private ImageView iv_tvx_0;

    /**
     * Fifteen button slots. imageViews_res, imageViews_src_study, imageViews_src_nostudy and
     * imageViews_key must keep the same order and length. For example, index 5 is iv_tvx_1, drawn
     * as tv1_o when TVX_BTN_1 has a code and as tv1 when it has none.
     */
    private ImageView[] imageViews = { iv_voice_a, iv_voice_p, iv_voice_no, iv_tvx_voiceadd, iv_tvx_voiceplus, iv_tvx_1, iv_tvx_2, iv_tvx_3, iv_tvx_4, iv_tvx_5, iv_tvx_6, iv_tvx_7,
            iv_tvx_8, iv_tvx_9, iv_tvx_0 };

    private int[] imageViews_res = { R.id.iv_voice_a, R.id.iv_voice_p, R.id.iv_voice_no, R.id.iv_tvx_voiceadd, R.id.iv_tvx_voiceplus, R.id.iv_tvx_1, R.id.iv_tvx_2, R.id.iv_tvx_3,
            R.id.iv_tvx_4, R.id.iv_tvx_5, R.id.iv_tvx_6, R.id.iv_tvx_7, R.id.iv_tvx_8, R.id.iv_tvx_9, R.id.iv_tvx_0 };

    private int[] imageViews_src_study = { R.drawable.voice_a_o, R.drawable.voice_p_o, R.drawable.tvmuteo, R.drawable.voice_a_o, R.drawable.voice_p_o, R.drawable.tv1_o, R.drawable.tv2_o,
            R.drawable.tv3_o, R.drawable.tv4_o, R.drawable.tv5_o, R.drawable.tv6_o, R.drawable.tv7_o, R.drawable.tv8_o, R.drawable.tv9_o, R.drawable.tv0_o };

    private int[] imageViews_src_nostudy = { R.drawable.voice_a, R.drawable.voice_p, R.drawable.tvmute, R.drawable.voice_a, R.drawable.voice_p, R.drawable.tv1, R.drawable.tv2,
            R.drawable.tv3, R.drawable.tv4, R.drawable.tv5, R.drawable.tv6, R.drawable.tv7, R.drawable.tv8, R.drawable.tv9, R.drawable.tv0 };

    private int[] imageViews_key = { TV_VOICE_INC, TV_VOICE_DEC, TV_MUTE, TVX_VOICE_INC, TVX_VOICE_DEC, TVX_BTN_1, TVX_BTN_2, TVX_BTN_3, TVX_BTN_4, TVX_BTN_5, TVX_BTN_6, TVX_BTN_7,
            TVX_BTN_8, TVX_BTN_9, TVX_BTN_0 };

    private String default_name = "电视机遥控";
    /**
     * Upload callbacks for the save button; the busy text is passed to HttpHandler.
     */
    HttpHandler saveHandler = new HttpHandler(this, "上传云端中...") {
        protected void succeeded(String json) {
            super.succeeded(json);
            TipsToastUtil.success(StudyTVNewActivity.this, "上传成功！");
        }

        // On failure the in-memory device gets network status 2, which is the value
        // addOneDeviceToDeviceList stores if it runs afterwards.
        protected void failed(String json) {
            super.failed(json);
            device.setNwkStatus(2);
            TipsToastUtil.error(StudyTVNewActivity.this, "上传云端失败！");
        }

        // Any other message HttpHandler routes here saves the device into the local device list
        // and closes the screen.
        protected void otherHandleMessage(Message message) {
            super.otherHandleMessage(message);
            SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, true);
            finish();
        }
    };
    /**
     * Registers the broadcast receiver, then resolves each view in the three arrays by id.
     * setContentView must already have run, or findViewById finds nothing.
     */
    private void initData() {
        brandcastreceive = new SendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changedevice");
        registerReceiver(brandcastreceive, intentFilter);
        for (int i = 0; i < textViews.length; i++) {
            textViews[i] = (TextView) findViewById(textViews_res[i]);
        }
        for (int i = 0; i < imageViews.length; i++) {
            imageViews[i] = (ImageView) findViewById(imageViews_res[i]);
        }
        for (int i = 0; i < linearLayouts.length; i++) {
            linearLayouts[i] = (LinearLayout) findViewById(linearLayouts_res[i]);
        }

    }

    private String mac_string;

    /**
     * Builds a new child device under parent pid. It gets a fresh UUID id, the parent's mac,
     * owner, server type and status, fixed network type 4, type 35 and model 1, the default name,
     * and an empty irData map. It also sets device_father and mac_string, which learning reads
     * later.
     */
    private void setDefaultDevice(String pid, Device device) {
        device_father = SyncRSPDataPerference.instance().getDeviceById(pid);
        mac_string = device_father.getMac();
        device.setId(SecurityUtils.generateUUID());
        device.setPid(pid);
        device.setMac(mac_string);
        device.setOwner(device_father.getOwner());
        device.setNwkType(4);
        device.setName(default_name);
        device.setType(35);
        device.setModel(1);
        device.setSvrType(device_father.getSvrType());
        device.setNwkStatus(device_father.getNwkStatus());
        device.setPowStatus(device_father.getPowStatus());
        DeviceExtInfo deviceExtInfo = device.getExtInfo();
        if (deviceExtInfo == null) {
            deviceExtInfo = new DeviceExtInfo();
        }
        device_father.getExtInfo();
        // A null ext status on the parent becomes an empty list, so the child is never given null.
        List<Map<String, Object>> extStatus = device_father.getExtStatus();
        if (extStatus == null) {
            extStatus = new ArrayList<Map<String, Object>>();
        }
        device.setExtStatus(extStatus);
        device.setExtInfo(deviceExtInfo);
        Map<Integer, String> irData = new HashMap<Integer, String>();
        device.setIrData(irData);
    }

    /**
     * Copies irData into the device's own map so that an upload carries the learned codes. It then
     * recolors each control: blue text or the _o icon when its key has a code, grey or the plain
     * icon otherwise.
     */
    private void initStudyView() {

        for (Map.Entry<Integer, String> entry : irData.entrySet()) {
            int key = entry.getKey();
            String irdata = entry.getValue();
            device.getIrData().put(key, irdata);
        }
        for (int i = 0; i < linearLayouts.length; i++) {
            int key = linearLayouts_key[i];
            String command = irData.get(key);
            boolean isstudy = false;
            if (command != null && !command.equals("")) {
                isstudy = true;
            }
            switch (i) {
                case 0:
                    if (isstudy) {
                        iv_tv_power.setImageResource(R.drawable.tvpower_o);
                        tv_tv_power.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        iv_tv_power.setImageResource(R.drawable.tvpower);
                        tv_tv_power.setTextColor(getResources().getColor(R.color.grey));
                    }
                    break;
                case 1:
                    if (isstudy) {
                        iv_tvx_power.setImageResource(R.drawable.tvpower_o);
                        tv_tvx_power.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        iv_tvx_power.setImageResource(R.drawable.tvpower);
                        tv_tvx_power.setTextColor(getResources().getColor(R.color.grey));
                    }
                    break;
                case 2:
                    if (isstudy) {
                        iv_tvx_menu.setImageResource(R.drawable.tvmenu_o);
                        tv_tvx_menu.setTextColor(getResources().getColor(R.color.blue));
                    } else {
                        iv_tvx_menu.setImageResource(R.drawable.tvmenu);
                        tv_tvx_menu.setTextColor(getResources().getColor(R.color.grey));
                    }
                    break;
            }
        }
        for (int i = 0; i < imageViews.length; i++) {
            int key = imageViews_key[i];
            String command = irData.get(key);
            if (command != null && !command.equals("")) {
                imageViews[i].setImageResource(imageViews_src_study[i]);
            } else {
                imageViews[i].setImageResource(imageViews_src_nostudy[i]);
            }
        }
        for (int i = 0; i < textViews.length; i++) {
            int key = textView_key[i];
            String command = irData.get(key);
            if (command != null && !command.equals("")) {
                textViews[i].setTextColor(getResources().getColor(R.color.blue));
            } else {
                textViews[i].setTextColor(getResources().getColor(R.color.grey));
            }
        }
    }

    /**
     * Learning mode shows the save button, draws the learned state, and makes each control start
     * learning its key. Save uploads the whole device as JSON.
     */
    private void thisIsStudy() {
        tv_save.setVisibility(View.VISIBLE);
        initStudyView();

        for (int i = 0; i < linearLayouts.length; i++) {
            // The index is copied into a final local so that each listener keeps its own position.
            final int pos = i;
            final LinearLayout ll_tmp = linearLayouts[i];

            ll_tmp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int key = linearLayouts_key[pos];
                    popStudy(key, ll_tmp);
                }
            });
        }
        for (int i = 0; i < imageViews.length; i++) {
            final int pos = i;
            final ImageView iv_tmp = imageViews[i];
            iv_tmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int key = imageViews_key[pos];
                    popStudy(key, iv_tmp);
                }
            });
        }
        for (int i = 0; i < textViews.length; i++) {
            final int pos = i;
            final TextView tv_tmp = textViews[i];
            tv_tmp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    int key = textView_key[pos];
                    popStudy(key, tv_tmp);
                }
            });
        }
        tv_save.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The device, including the irData copied by initStudyView and popConfirm, is
                // posted to /dev/upl, and saveHandler reports the result.
                String url = serverAddress + "/dev/upl?" + getSecurityUrl();
                String dd = JsonUtil.toJson(device);
                new HttpConnectionUtil(saveHandler).post(url, dd);
            }
        });
    }

    /**
     * Control mode reloads the device, parent and codes on every resume, so codes learned in a
     * kind 2 screen opened from here show up on return.
     */
    protected void onResume() {
        if (kind == 3) {
            device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
            device_father = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
            irData = IRPreferences.instance().getIRData(device.getId());
            thisIsControl();
        }
        // Runs in every mode and replaces the watch list with only the parent.
        deviceAddBL(device_father);
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * Unregisters the receiver set up in initData before the activity finishes.
     */
    public void finish() {
        unregisterReceiver(brandcastreceive);
        super.finish();
    }

    /**
     * Control mode shows the button only when the device owner equals dId. The button is relabeled
     * to open this screen again with kind 2 for the same device, and each control then sends its
     * code.
     */
    private void thisIsControl() {

        if (StringUtils.equals(device.getOwner(), dId)) {
            tv_save.setVisibility(View.VISIBLE);
            tv_save.setText("学习");
            tv_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    setSave(false);
                    Intent intent = new Intent(StudyTVNewActivity.this, StudyTVNewActivity.class);
                    Bundle b = new Bundle();
                    b.putInt("kind", 2);
                    b.putString("id", device.getId());
                    intent.putExtras(b);
                    startActivity(intent);
                }
            });

        } else {
            tv_save.setVisibility(View.GONE);
        }
        mTvTitle.setText(device.getName());
        initStudyView();
        for (int i = 0; i < linearLayouts.length; i++) {
            final LinearLayout ll_tmp = linearLayouts[i];
            int key = linearLayouts_key[i];
            // The code is read once, when the listener is bound. A later change to irData is seen
            // only after thisIsControl runs again on the next resume.
            final String command = irData.get(key);
            ll_tmp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sendCommand(command);
                }
            });
        }
        for (int i = 0; i < imageViews.length; i++) {
            final ImageView iv_tmp = imageViews[i];
            int key = imageViews_key[i];
            final String command = irData.get(key);
            iv_tmp.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sendCommand(command);
                }
            });
        }
        for (int i = 0; i < textViews.length; i++) {

            final TextView tv_tmp = textViews[i];
            int key = textView_key[i];
            final String command = irData.get(key);
            tv_tmp.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    sendCommand(command);
                }
            });
        }
    }

    /**
     * Message codes for the learning chain. They and 75 must stay distinct because the handler
     * switches on them.
     */
    private final int studysuccess = 1;

    private final int BLSTUDY = 7;

    private final int GETCODE = 8;

    private final int popdisappear = 9;

    private final int popconfirm = 10;

    /**
     * A null, empty or whitespace code shows an error toast; otherwise the SendCommandUtil
     * constructor receives the code and the device.
     */
    private void sendCommand(String command) {
        if (StringUtils.isBlank(command)) {
            TipsToastUtil.error(StudyTVNewActivity.this, "没有学习命令码，请先设置命令");
        } else {
            new SendCommandUtil(command, device);
        }
    }

    private PopStudyDialog pop;

    /**
     * Starts learning key for view v. Pending messages from an earlier run are dropped and
     * iscancle is cleared so polling can run again. The dialog is created once and reused, and
     * BLSTUDY is posted after 500 ms.
     */
    private void popStudy(int key, View v) {
        handler.removeMessages(BLSTUDY);
        handler.removeMessages(GETCODE);
        handler.removeMessages(studysuccess);
        iscancle = false;
        // Cancelling sets iscancle, which makes the next GETCODE message do nothing and so ends
        // the poll loop.
        View.OnClickListener cancle_click = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
                iscancle = true;
            }
        };
        if (pop == null) {
            pop = new PopStudyDialog(this, R.style.MyDialog, cancle_click);
        }
        pop.setDefault();
        pop.show();
        pop.startLoading();
        Message msg = handler.obtainMessage();
        msg.what = BLSTUDY;
        msg.arg1 = key;
        msg.obj = v;
        handler.sendMessageDelayed(msg, 500);
    }

    private PopCommandTestDialog poptest;

    private StudyTmp tmp = null;

    /**
     * Shows a dialog to try the learned code. The listener is bound only when the dialog is first
     * made, but it reads the field tmp, so later calls act on the latest code. It sends the code,
     * then posts popconfirm with the same tmp.
     */
    private void popTest(StudyTmp studyTmp) {
        tmp = studyTmp;
        tmp = new StudyTmp();
        tmp.setV(studyTmp.getV());
        tmp.setCode(studyTmp.getCode());
        tmp.setKey(studyTmp.getKey());
        View.OnClickListener click = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (poptest != null && poptest.isShowing()) {
                    poptest.dismiss();
                }
                sendCommand(tmp.getCode());
                Message msg = handler.obtainMessage();
                msg.obj = tmp;
                msg.what = popconfirm;
                handler.sendMessage(msg);
            }

        };
        if (poptest == null) {
            poptest = new PopCommandTestDialog(this, R.style.MyDialog, click);
        }

        poptest.show();
        poptest.startLoading();
    }

    private IosAlertDialog popconfirmDialog;

    /**
     * Asks whether the test command worked. Yes stores the code under its key in both the device
     * map and irData and redraws; no only shows an error toast. As in popTest, the dialog and
     * listeners are built once and read the field tmp.
     */
    private void popConfirm(StudyTmp studyTmp) {
        tmp = studyTmp;
        tmp = new StudyTmp();
        tmp.setV(studyTmp.getV());
        tmp.setCode(studyTmp.getCode());
        tmp.setKey(studyTmp.getKey());
        View.OnClickListener sureclick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                device.getIrData().put(tmp.getKey(), tmp.getCode());
                // One learned power code serves both states. A code learned for TV_POWER_OFF is
                // also stored for TV_POWER_ON, and likewise for the TVX pair.
                if (tmp.getKey() == TV_POWER_OFF) {
                    device.getIrData().put(TV_POWER_ON, tmp.getCode());
                    irData.put(TV_POWER_ON, tmp.getCode());
                } else if (tmp.getKey() == TVX_POWER_OFF) {
                    device.getIrData().put(TVX_POWER_ON, tmp.getCode());
                    irData.put(TVX_POWER_ON, tmp.getCode());
                }
                irData.put(tmp.getKey(), tmp.getCode());
                initStudyView();

            }
        };

        View.OnClickListener notsureclick = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                TipsToastUtil.error(StudyTVNewActivity.this, "命令测试失败，请重新学习");

            }
        };

        if (popconfirmDialog == null) {
            popconfirmDialog = new IosAlertDialog(this).builder().setMsg(getResources().getString(R.string.ir_study_confirm_tips)).setPositiveButton("", sureclick).setNegativeButton
                    ("", notsureclick);
        }
        popconfirmDialog.show();
    }

    /**
     * Set when the learning dialog closes; while it is true, GETCODE messages are dropped.
     */
    private boolean iscancle = false;

    /**
     * Asks the SDK to put the device with this mac into learning, then schedules the first code
     * poll after getcode_time. Any exception closes the dialog, stops polling and shows an error
     * toast.
     */
    private void BLDeviceStudy(String mac, int key, View v) {
        try {
            BLDeviceManager.INSTANCE.studyRm(mac, false);
            System.out.println("study取key:" + key);
            Message msg = handler.obtainMessage();
            msg.what = GETCODE;
            msg.arg1 = key;
            msg.obj = v;
            handler.sendMessageDelayed(msg, getcode_time);
        } catch (Exception e) {
            if (pop != null && pop.isShowing()) {
                pop.dismiss();
                iscancle = true;
            }
            TipsToastUtil.error(StudyTVNewActivity.this, "设备进入学习状态失败，请确认设备在线，请再次尝试");
        }

    }

    /**
     * Delay between code polls, in milliseconds: 3000.
     */
    private int getcode_time = 3 * 1000;

    /**
     * Reads a learned code using mac_string. A non-blank code is wrapped with its key and view and
     * posted as studysuccess after 500 ms. A blank code or a BroadLinkException schedules another
     * GETCODE after 3 s. Polling repeats until a code arrives, iscancle is set, or popStudy
     * removes the pending messages.
     */
    private void BLDeviceCode(String mac, int key, View v) {

        try {
            String code = BLDeviceManager.INSTANCE.getRmCode(mac_string, false);
            System.out.println("condcode:" + code);
            if (!StringUtils.isBlank(code)) {
                Message msg = handler.obtainMessage();
                msg.what = studysuccess;
                StudyTmp tmp = new StudyTmp();
                tmp.setCode(code);
                tmp.setV(v);
                tmp.setKey(key);
                msg.obj = tmp;
                System.out.println("handle前key:" + tmp.getKey());
                handler.sendMessageDelayed(msg, 500);
            } else {
                Message msg = handler.obtainMessage();
                msg.what = GETCODE;
                msg.arg1 = key;
                msg.obj = v;
                handler.sendMessageDelayed(msg, getcode_time);
            }

        } catch (BroadLinkException e) {
            Message msg = handler.obtainMessage();
            msg.what = GETCODE;
            msg.arg1 = key;
            msg.obj = v;
            handler.sendMessageDelayed(msg, getcode_time);
        }

    }

    /**
     * Created with the activity, so the no-argument Handler runs each step on the thread that
     * constructed it.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Closes the learning dialog, marks it cancelled so stray polls stop, and moves on
                // to testing the code.
                case studysuccess:
                    if (pop != null && pop.isShowing()) {
                        pop.stopLoading();
                        pop.dismiss();
                        iscancle = true;
                    }
                    StudyTmp tmp = (StudyTmp) msg.obj;
                    popTest(tmp);
                    break;
                case BLSTUDY:
                    int key = msg.arg1;
                    System.out.println("handler_stduy key:" + key);
                    View v = (View) msg.obj;
                    BLDeviceStudy(mac_string, key, v);
                    break;
                case GETCODE:
                    if (!iscancle) {
                        int key_c = msg.arg1;
                        View v_c = (View) msg.obj;
                        System.out.println("getcode key:" + key_c);
                        BLDeviceCode(mac_string, key_c, v_c);
                    }

                    break;
                case popdisappear:
                    if (pop != null && pop.isShowing()) {
                        pop.dismiss();
                        iscancle = true;
                    }
                    break;
                case popconfirm:
                    StudyTmp tmp_confirm = (StudyTmp) msg.obj;
                    popConfirm(tmp_confirm);

                    break;
                // Sent by the receiver when the parent changed. The parent is looked up again and
                // added to the watch list without clearing other entries; a missing parent is
                // skipped.
                case 75:
                    device_father = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
                    if (device_father != null) {
                        deviceAddBLNoClear(device_father);
                    }
                    break;
            }
        }
    };

}
