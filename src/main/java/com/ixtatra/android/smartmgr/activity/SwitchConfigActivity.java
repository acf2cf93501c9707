/*
 * Lets the user learn IR commands for a one-, two- or three-way switch that belongs to a parent
 * device, test each learned command, and upload the configured device. onCreate binds the views,
 * and initData then builds or loads the Device from the intent extras. initData also fills three
 * index-aligned lists of buttons, keys and labels, and colours each button by whether irData
 * already holds a code for its key. Tapping a button starts a learning cycle that runs as messages
 * on one Handler: enter learning mode, poll for a code, show a test dialog that sends the code,
 * then a confirm dialog that stores it. The iscancle flag, shared by the dialogs and the handler,
 * stops the polling, and a broadcast receiver registered in attachEvent and removed in finish
 * refreshes the watched parent device.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.com.broadlink.blnetwork.BLNetwork;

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
import com.ixtatra.android.widget.SquareButton;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.util.SecurityUtils;
import com.ixtatra.smartmgr.entities.db.Device;
import com.jasperfect.iot.client.sdk.broadlink.BLDeviceManager;
import com.jasperfect.iot.client.sdk.broadlink.exception.BroadLinkException;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SwitchConfigActivity extends BasicActivity {

    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_save)
    TextView mTvSave;
    @InjectView(R.id.ll_all_on)
    LinearLayout mLlAllOn;
    @InjectView(R.id.ll_all_off)
    LinearLayout mLlAllOff;
    @InjectView(R.id.btn_way1_on)
    SquareButton mBtnWay1On;
    @InjectView(R.id.btn_way1_off)
    SquareButton mBtnWay1Off;
    @InjectView(R.id.ll_way1)
    RelativeLayout mLlWay1;
    @InjectView(R.id.btn_way2_on)
    SquareButton mBtnWay2On;
    @InjectView(R.id.btn_way2_off)
    SquareButton mBtnWay2Off;
    @InjectView(R.id.ll_way2)
    RelativeLayout mLlWay2;
    @InjectView(R.id.btn_way3_on)
    SquareButton mBtnWay3On;
    @InjectView(R.id.btn_way3_off)
    SquareButton mBtnWay3Off;
    @InjectView(R.id.ll_way3)
    RelativeLayout mLlWay3;
    @InjectView(R.id.iv_logo)
    ImageView mIvLogo;
    @InjectView(R.id.tv_way1_on)
    TextView mTvWay1On;
    @InjectView(R.id.tv_way1_off)
    TextView mTvWay1Off;
    @InjectView(R.id.tv_way2_on)
    TextView mTvWay2On;
    @InjectView(R.id.tv_way2_off)
    TextView mTvWay2Off;
    @InjectView(R.id.tv_way3_on)
    TextView mTvWay3On;
    @InjectView(R.id.tv_way3_off)
    TextView mTvWay3Off;
    /**
     * Key-to-code map of learned commands; a button counts as learned when its key is present
     * here. For a new device this same map object is set on the device, while for an existing
     * device it is loaded from IRPreferences and its entries are copied into the device's own map.
     */
    Map<Integer, String> irData;
    private Device device;
    private Device parentDevice;
    /**
     * 1 builds a new child device from the parent whose id is passed in; any other value loads an
     * existing device by id, and 2 also shows the title and the save action.
     */
    private int kind;

    /**
     * Number of switch ways from the intent; any value other than 1 or 2 is handled as three ways.
     */
    private int model;

    private BLNetwork mBlNetwork;
    /**
     * keys, buttons and textViews are parallel lists: index i in each refers to the same control,
     * so they must always grow together.
     */
    private List<Integer> keys = new ArrayList<>();
    private List<View> buttons = new ArrayList<>();
    private List<TextView> textViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_config);
        ButterKnife.inject(this);
        // The logo is a sixth of the screen width tall, for example 180 px on a screen 1080 px
        // wide.
        int screenWith = getScreenWith();
        int logoHeight = screenWith / 6;
        ViewGroup.LayoutParams lp = mIvLogo.getLayoutParams();
        lp.height = logoHeight;
        mIvLogo.setLayoutParams(lp);

        // This must come after ButterKnife.inject because initDevice writes to the injected views,
        // and changeLogo needs the device that initDevice sets.
        initData();
        changeLogo(device, mIvLogo);

    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Device> list = new ArrayList<Device>();
        // device is set during onCreate, so its pid is available here; the parent is fetched again
        // on each resume and passed to addWatchBeforeClear, whereas the refresh message 75 uses
        // addWatch instead.
        Device parentDevice = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
        list.add(parentDevice);

        SDKWathcListUtil.addWatchBeforeClear(list);

        MobclickAgent.onResume(this);

    }


    /**
     * Gathers the given devices into a list for SDKWathcListUtil.addWatch; only the refresh
     * message 75 calls it.
     */
    private void deviceAddBLNoClear(Device... ds) {
        List<Device> list = new ArrayList<Device>();

        for (Device tmp : ds) {
            list.add(tmp);
        }

        SDKWathcListUtil.addWatch(list);
    }


    /**
     * Handles "changedevice" broadcasts: only handleid 75 for this device's parent, matched on the
     * "deciceid" extra as spelled, is forwarded to the handler as message 75, and intents without
     * extras are ignored.
     */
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
                // Calling equals on the pid means a missing id extra simply fails the match.
                if (device.getPid().equals(id)) {
                    handler.sendEmptyMessage(75);
                }
            }

        }
    }

    @Override
    public void finish() {

        // Pairs with the registerReceiver in attachEvent, which runs from onCreate; the save
        // handler also leaves the screen through finish.
        unregisterReceiver(brandcastreceive);
        super.finish();

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private SendBroadCastReceiver brandcastreceive;


    /**
     * Loading-dialog handler for the upload started in save. Each outcome shows a toast, and
     * otherHandleMessage stores the device in the local device list before closing the screen.
     */
    HttpHandler saveHandler = new HttpHandler(this, "保存中...") {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);
            TipsToastUtil.success(SwitchConfigActivity.this, "上传成功！");
        }

        @Override
        protected void failed(String json) {
            super.failed(json);
            // Marks the device's network status as 2 before it is stored locally.
            device.setNwkStatus(2);
            TipsToastUtil.success(SwitchConfigActivity.this, "保存成功！");
        }

        @Override
        protected void otherHandleMessage(Message message) {
            super.otherHandleMessage(message);
            SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, true);
            finish();
        }
    };

    @OnClick(R.id.tv_save)
    void save() {
        // The URL is the server address plus the upload path and the query from getSecurityUrl;
        // the body is the whole device as JSON, including every code learned so far.
        String url = serverAddress + "/dev/upl?" + getSecurityUrl();
        new HttpConnectionUtil(saveHandler).post(url, JsonUtil.toJson(device));
    }

    /**
     * The order matters: setupViews and attachEvent read the lists and irData that initDevice
     * fills.
     */
    private void initData() {
        initDevice();
        setupViews();
        attachEvent();
    }


    private void initDevice() {
        Bundle bundle = this.getIntent().getExtras();
        kind = bundle.getInt("kind");
        final String deviceId = bundle.getString("id");
        model = bundle.getInt("model");
        // For a new child device, the mac, owner, server type and statuses are copied from the
        // parent, and it gets a fresh UUID, type 32 and network type 4.
        if (kind == 1) {
            parentDevice = SyncRSPDataPerference.instance().getDeviceById(deviceId);
            device = new Device();
            device.setId(SecurityUtils.generateUUID());
            device.setPid(deviceId);
            device.setMac(parentDevice.getMac());
            device.setOwner(parentDevice.getOwner());
            device.setNwkType(4);
            if (model == 1) {
                device.setName("一路开关");
                device.setModel(1);
            } else if (model == 2) {
                device.setName("二路开关");
                device.setModel(2);
            } else {
                device.setName("三路开关");
                device.setModel(3);
            }
            if (device.getExtStatus() == null) {
                device.setExtStatus(new ArrayList<Map<String, Object>>());
            }
            // Adds one ext-status entry per way, each with switch state 0; for example, model 3
            // gives three entries.
            for (int i = 0; i < model; i++) {
                Map<String, Object> ext = new HashMap<String, Object>();
                ext.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
                device.getExtStatus().add(ext);
            }
            device.setType(32);
            device.setSvrType(parentDevice.getSvrType());
            device.setNwkStatus(parentDevice.getNwkStatus());
            device.setPowStatus(parentDevice.getPowStatus());
            // The same map object serves as irData and as the device's irData, so the two writes
            // in popConfirm land in one map.
            irData = new HashMap<Integer, String>();
            device.setIrData(irData);
            mTvTitle.setText("开关遥控设置");
            mTvSave.setVisibility(View.VISIBLE);
        } else {

            // For an existing device, the stored codes are merged into its irData, and a stored
            // code replaces one already held under the same key.
            device = SyncRSPDataPerference.instance().getDeviceById(deviceId);

            irData = IRPreferences.instance().getIRData(device.getId());
            for (Map.Entry<Integer, String> entry : irData.entrySet()) {
                int key = entry.getKey();
                String irdata = entry.getValue();
                device.getIrData().put(key, irdata);
            }

            parentDevice = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
            if (kind == 2) {
                mTvTitle.setText("开关遥控设置");
                mTvSave.setVisibility(View.VISIBLE);
            }
        }
        // The lists are rebuilt from empty so that calling this again does not duplicate entries.
        buttons.clear();
        keys.clear();
        textViews.clear();

        // Indexes 0 and 1 are always the all-on and all-off layouts. They get unused new TextViews
        // only so that textViews stays index-aligned with buttons and keys.
        buttons.add(mLlAllOn);
        buttons.add(mLlAllOff);
        keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON);
        keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_OFF);
        textViews.add(new TextView(this));
        textViews.add(new TextView(this));

        // Way rows beyond the model are hidden and left out of the lists; for example, model 2
        // gives six entries: all on, all off, way 1 on and off, way 2 on and off.
        if (model == 1) {
            mLlWay1.setVisibility(View.VISIBLE);
            mLlWay2.setVisibility(View.GONE);
            mLlWay3.setVisibility(View.GONE);

            buttons.add(mBtnWay1On);
            buttons.add(mBtnWay1Off);

            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_ON);
            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_OFF);

            textViews.add(mTvWay1On);
            textViews.add(mTvWay1Off);
        } else if (model == 2) {
            mLlWay1.setVisibility(View.VISIBLE);
            mLlWay2.setVisibility(View.VISIBLE);
            mLlWay3.setVisibility(View.GONE);

            buttons.add(mBtnWay1On);
            buttons.add(mBtnWay1Off);
            buttons.add(mBtnWay2On);
            buttons.add(mBtnWay2Off);

            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_ON);
            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_OFF);
            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY2_ON);
            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY2_OFF);

            textViews.add(mTvWay1On);
            textViews.add(mTvWay1Off);
            textViews.add(mTvWay2On);
            textViews.add(mTvWay2Off);
        } else {
            mLlWay1.setVisibility(View.VISIBLE);
            mLlWay2.setVisibility(View.VISIBLE);
            mLlWay3.setVisibility(View.VISIBLE);

            buttons.add(mBtnWay1On);
            buttons.add(mBtnWay1Off);
            buttons.add(mBtnWay2On);
            buttons.add(mBtnWay2Off);
            buttons.add(mBtnWay3On);
            buttons.add(mBtnWay3Off);

            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_ON);
            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_OFF);
            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY2_ON);
            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY2_OFF);
            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY3_ON);
            keys.add(DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY3_OFF);

            textViews.add(mTvWay1On);
            textViews.add(mTvWay1Off);
            textViews.add(mTvWay2On);
            textViews.add(mTvWay2Off);
            textViews.add(mTvWay3On);
            textViews.add(mTvWay3Off);
        }
    }

    private void setupViews() {
        if (device.getExtStatus() == null) {
            device.setExtStatus(new ArrayList<Map<String, Object>>());
        }

        // Indexes 0 and 1 change only their background colour. From index 2 on, even indexes are
        // "on" buttons and odd indexes are "off" buttons. For example, index 4 is WAY2_ON and gets
        // the open drawable with a pink label once learned, while index 5, WAY2_OFF, gets the
        // close drawable with a blue label. This relies on initDevice adding the ways as on/off
        // pairs after the two all-buttons.
        for (int i = 0; i < buttons.size(); i++) {
            View button = buttons.get(i);
            TextView textView = textViews.get(i);
            int key = keys.get(i);
            if (i == 0) {
                if (irData.containsKey(key)) {
                    button.setBackgroundColor(getResources().getColor(R.color.blue));
                } else {
                    button.setBackgroundColor(getResources().getColor(R.color.switch_black));
                }
            } else if (i == 1) {
                if (irData.containsKey(key)) {
                    button.setBackgroundColor(getResources().getColor(R.color.blue));
                } else {
                    button.setBackgroundColor(getResources().getColor(R.color.switch_black));
                }
            } else if (i % 2 == 0) {
                if (irData.containsKey(key)) {
                    button.setBackgroundResource(R.drawable.switch_open_on);
                    textView.setTextColor(getResources().getColor(R.color.pink));
                } else {
                    button.setBackgroundResource(R.drawable.switch_open_off);
                    textView.setTextColor(getResources().getColor(R.color.switch_grey));
                }
            } else {
                if (irData.containsKey(key)) {
                    button.setBackgroundResource(R.drawable.switch_close_on);
                    textView.setTextColor(getResources().getColor(R.color.blue));
                } else {
                    button.setBackgroundResource(R.drawable.switch_close_off);
                    textView.setTextColor(getResources().getColor(R.color.switch_grey));
                }
            }
        }
    }


    /**
     * A blank or null code only shows an error toast; otherwise the code and the device are handed
     * to SendCommandUtil.
     */
    private void sendCommand(String command) {
        if (StringUtils.isBlank(command)) {
            TipsToastUtil.error(this, "没有学习命令码，请先设置命令");
        } else {
            new SendCommandUtil(command, device);
        }
    }

    /**
     * Each listener captures its own key and button as finals, so tapping starts learning for that
     * button's key.
     */
    private void attachEvent() {
        brandcastreceive = new SendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changedevice");
        registerReceiver(brandcastreceive, intentFilter);

        for (int i = 0; i < buttons.size(); i++) {
            final View button = buttons.get(i);
            final int key = keys.get(i);
            String s = irData.get(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popStudy(key, button);

                }
            });
        }
    }

    /**
     * Message codes for the handler; they must stay distinct from 75, which the broadcast refresh
     * uses.
     */
    private final int studysuccess = 1;
    private final int BLSTUDY = 7;
    private final int GETCODE = 8;
    private final int popdisappear = 9;
    private final int popconfirm = 10;

    private PopStudyDialog pop;
    private PopCommandTestDialog poptest;
    private IosAlertDialog popconfirmDialog;

    /**
     * Removing pending messages and resetting iscancle lets a new tap restart cleanly instead of
     * running alongside an earlier poll. The dialog is created once and reused, and its cancel
     * button sets iscancle so that queued GETCODE messages do nothing. Learning mode is entered
     * 500 ms later through BLSTUDY, which carries the key in arg1 and the tapped view in obj.
     */
    private void popStudy(int key, View v) {
        handler.removeMessages(BLSTUDY);
        handler.removeMessages(GETCODE);
        handler.removeMessages(studysuccess);
        iscancle = false;
        //结束弹框（loading），取消学习异步
        View.OnClickListener cancle_click = new View.OnClickListener() {
            public void onClick(View v) {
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


    /**
     * Copies the learned values into the field tmp. The test dialog is built only once, so its
     * listener reads that field when clicked and always acts on the latest code. The test button
     * sends the code to the device and then opens the confirm step with a popconfirm message.
     */
    private void popTest(StudyTmp studyTmp1) {
        tmp = studyTmp1;
        tmp = new StudyTmp();
        tmp.setV(studyTmp1.getV());
        tmp.setCode(studyTmp1.getCode());
        tmp.setKey(studyTmp1.getKey());
        View.OnClickListener click = new View.OnClickListener() {
            public void onClick(View v) {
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

    /**
     * Confirming stores the code under its key and repaints the buttons; declining only shows an
     * error toast and leaves the key unlearned. The confirm dialog is also cached, so its
     * listeners read the field tmp at click time rather than this parameter.
     */
    private void popConfirm(StudyTmp studyTmp) {
        tmp = studyTmp;
        tmp = new StudyTmp();
        tmp.setV(studyTmp.getV());
        tmp.setCode(studyTmp.getCode());
        tmp.setKey(studyTmp.getKey());
        View.OnClickListener sureclick = new View.OnClickListener() {
            public void onClick(View v) {
                device.getIrData().put(tmp.getKey(), tmp.getCode());
                irData.put(tmp.getKey(), tmp.getCode());
                setupViews();
            }
        };
        View.OnClickListener notsureclick = new View.OnClickListener() {
            public void onClick(View v) {
                TipsToastUtil.error(SwitchConfigActivity.this, "命令测试失败，请重新学习");
            }
        };

        if (popconfirmDialog == null) {
            popconfirmDialog = new IosAlertDialog(this)
                    .builder()
                    .setMsg(getResources().getString(R.string.ir_study_confirm_tips))
                    .setPositiveButton("", sureclick)
                    .setNegativeButton("", notsureclick);
        }
        popconfirmDialog.show();
    }

    private StudyTmp tmp = null;

    /**
     * Puts the device with this mac into learning mode, then schedules the first GETCODE poll
     * after getcode_time. If that call throws, no poll is scheduled: the loading dialog, if
     * showing, is dismissed with iscancle set, and an error toast is shown.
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
            //进入学习状态异常
            TipsToastUtil.error(this, "设备进入学习状态失败，请确认设备在线，请再次尝试");
        }
    }

    /**
     * Delay in milliseconds between attempts to read a learned code.
     */
    private int getcode_time = 3000;

    /**
     * Reads the code using the device's own MAC. A non-blank code is wrapped in a StudyTmp with
     * the view and key and posted as studysuccess after 500 ms. A blank result or a
     * BroadLinkException schedules another GETCODE after getcode_time, so the poll repeats every 3
     * s until a code arrives or iscancle is set.
     */
    private void BLDeviceCode(String mac, int key, View v) {
        try {
            String code = BLDeviceManager.INSTANCE.getRmCode(device.getMac(), false);
            System.out.println("code:" + code);
            if (!StringUtils.isBlank(code)) {
                Message msg = handler.obtainMessage();
                msg.what = studysuccess;
                StudyTmp tmp = new StudyTmp();
                tmp.setCode(code);
                tmp.setV(v);
                tmp.setKey(key);
                msg.obj = tmp;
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
     * Set to true by the cancel button, by a failure to enter learning mode and on success; it is
     * reset to false only in popStudy.
     */
    private boolean iscancle = false;//表示是否取消了本次学习，若取消学习了，则后续所有异步不执行

    /**
     * Created as a field while the activity is constructed, so messages are handled on the main
     * thread, and the device calls in BLDeviceStudy and BLDeviceCode run there too. arg1 carries
     * the key, and obj carries the tapped view or a StudyTmp.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // This case does not check iscancle: if the dialog is cancelled within the 500 ms
                // delay, learning mode is still entered, but the GETCODE it schedules is then
                // skipped.
                case BLSTUDY:
                    int key = msg.arg1;
                    View v = (View) msg.obj;
                    BLDeviceStudy(device.getMac(), key, v);
                    break;

                case GETCODE:
                    if (!iscancle) {//取消学习后，后续异步不执行
                        int key_c = msg.arg1;
                        View v_c = (View) msg.obj;
                        BLDeviceCode(device.getMac(), key_c, v_c);
                    }
                    break;

                case studysuccess:

                    // Setting iscancle here stops any GETCODE still queued from reading from the
                    // device again.
                    if (pop != null && pop.isShowing()) {
                        pop.stopLoading();
                        pop.dismiss();
                        iscancle = true;
                    }

                    StudyTmp tmp = (StudyTmp) msg.obj;

                    popTest(tmp);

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

                case 75://刷新父设备
                    // The parent is re-added to the watch list without clearing it, but only while
                    // it is still in the local device list.
                    Device device_father = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
                    if (device_father != null) {
                        deviceAddBLNoClear(new Device[]{device_father});
                    }

                    break;

                default:
                    break;
            }
        }
    };


}
