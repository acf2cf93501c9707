/*
 * Screen that controls a one-, two- or three-way switch device by sending its learned IR command
 * codes and tracking each way's on/off state. Each onStart runs initData, which loads the device
 * named in the intent extras, builds three parallel lists (buttons, key codes, label views),
 * colours them from stored state and binds click handlers. A click sends one code, or a batch of
 * per-way codes for the all-on and all-off buttons, then updates the device's extStatus and power
 * status and repaints. A broadcast receiver and a Handler re-add the parent device to the SDK
 * watch list when a matching broadcast arrives.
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

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.IRPreferences;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.widget.SquareButton;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums.DeviceSWIKeyType;
import com.ixtatra.smartmgr.common.GenericEnums.DeviceExtStatusKey;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class SwitchActivity extends BasicActivity {

    /**
     * Set by initDevice from the "id" extra, so it is only available from onStart onward.
     */
    private Device device;
    private Device parentDevice;
    /**
     * Read from the "kind" extra; when it is 3, leaving via back or goBack stores the device into
     * the synced device list.
     */
    private int kind;
    /**
     * Read from the "model" extra and decides how many ways are shown: 1, 2, or any other value
     * for three.
     */
    private int model;
    TextView mTvTitle;
    TextView mTvStudy;
    RelativeLayout mLlWay1;
    LinearLayout mLlAllOn;
    SquareButton mBtnWay2Off;
    SquareButton mBtnWay1Off;
    SquareButton mBtnWay2On;
    SquareButton mBtnWay1On;
    LinearLayout mLlAllOff;
    SquareButton mBtnWay3On;
    SquareButton mBtnWay3Off;
    RelativeLayout mLlWay3;
    RelativeLayout mLlWay2;
    ImageView mIvLogo;
    TextView mTvWay1On;
    TextView mTvWay1Off;
    TextView mTvWay2On;
    TextView mTvWay2Off;
    TextView mTvWay3On;
    TextView mTvWay3Off;

    /**
     * Replaced on every attachEvent call and unregistered in finish.
     */
    private SendBroadCastReceiver brandcastreceive;
    /**
     * keys, buttons and textViews are parallel: position i in each list refers to the same
     * control. Positions 0 and 1 are all-on and all-off, and from 2 on each way takes an on/off
     * pair.
     */
    private List<Integer> keys = new ArrayList<Integer>();
    private List<View> buttons = new ArrayList<View>();
    private List<TextView> textViews = new ArrayList<TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch);
        ButterKnife.inject(this);
        //set logo height
        int width = getScreenWith();
        // Logo is one sixth of the screen width tall, e.g. a width of 1080 gives 180.
        int height = width / 6;
        ViewGroup.LayoutParams layoutParams = mIvLogo.getLayoutParams();
        layoutParams.height = height;
        mIvLogo.setLayoutParams(layoutParams);
        changeLogo(device, mIvLogo);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so returning from SwitchConfigActivity reloads learned codes and
        // rebuilds the lists and handlers.
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        List<Device> devicelist = new ArrayList<Device>();
        // onStart has already run, so device is set here; the watch list is cleared and given only
        // the parent device.
        Device device_father = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
        devicelist.add(device_father);
        SDKWathcListUtil.addWatchBeforeClear(devicelist);
        MobclickAgent.onResume(this);
    }

    @Override
    public void finish() {
        // Pairs with the registerReceiver call in attachEvent.
        unregisterReceiver(brandcastreceive);
        super.finish();
    }

    /**
     * Unlike onResume, this adds to the watch list without clearing it first.
     */
    private void deviceAddBLNoClear(Device... ds) {
        List<Device> devicelist = new ArrayList<Device>();
        for (Device tmp_d : ds) {
            devicelist.add(tmp_d);
        }
        SDKWathcListUtil.addWatch(devicelist);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // For kind 3 the device is written back to the synced device list as the screen closes;
        // goBack does the same.
        if (kind == 3) {
            SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
        }
    }

    @Override
    protected void goBack() {
        super.goBack();
        if (kind == 3) {
            SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, false);
        }
    }

    void goStudy() {
        // Opens the config screen with kind 2 plus this device's id and model.
        setSave(false);
        Intent intent = new Intent(this, SwitchConfigActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("kind", 2);
        bundle.putString("id", device.getId());
        bundle.putInt("model", device.getModel());
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    private void initData() {
        // The order matters: initDevice fills the lists, setupViews reads them, and attachEvent
        // binds handlers to them.
        initDevice();
        setupViews();
        attachEvent();
    }

    private void initDevice() {
        Bundle bundle = this.getIntent().getExtras();
        // Assumes the intent carries extras; a missing bundle would throw here.
        kind = bundle.getInt("kind");
        String deviceId = bundle.getString("id");
        model = bundle.getInt("model");
        device = SyncRSPDataPerference.instance().getDeviceById(deviceId);
        //merge data into memory
        Map<Integer, String> dbData = IRPreferences.instance().getIRData(device.getId());
        // Codes stored in IRPreferences overwrite any entry with the same key in the device's
        // in-memory irData.
        for (Map.Entry<Integer, String> entry : dbData.entrySet()) {
            int key = entry.getKey();
            String value = entry.getValue();
            device.getIrData().put(key, value);
        }
        parentDevice = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
        mTvTitle.setText(device.getName());
        // The study link shows only when the device owner equals dId.
        if (StringUtils.equals(device.getOwner(), dId)) { //is manage
            mTvStudy.setVisibility(View.VISIBLE);
        } else {
            mTvStudy.setVisibility(View.GONE);
        }
        // Cleared because this runs on every onStart; without it the lists would grow and
        // positions would no longer line up.
        buttons.clear();
        keys.clear();
        textViews.clear();

        buttons.add(mLlAllOn);
        buttons.add(mLlAllOff);
        keys.add(DeviceSWIKeyType.POWER_ON);
        keys.add(DeviceSWIKeyType.POWER_OFF);
        // Placeholder labels that keep positions 0 and 1 aligned; they are never added to the
        // layout, and setupViews skips these positions.
        textViews.add(new TextView(this));
        textViews.add(new TextView(this));
        // Model 1 yields 4 entries per list, model 2 yields 6, and any other model yields 8.
        if (model == 1) {
            mLlWay1.setVisibility(View.VISIBLE);
            mLlWay2.setVisibility(View.GONE);
            mLlWay3.setVisibility(View.GONE);

            buttons.add(mBtnWay1On);
            buttons.add(mBtnWay1Off);
            keys.add(DeviceSWIKeyType.WAY1_ON);
            keys.add(DeviceSWIKeyType.WAY1_OFF);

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
            keys.add(DeviceSWIKeyType.WAY1_ON);
            keys.add(DeviceSWIKeyType.WAY1_OFF);
            keys.add(DeviceSWIKeyType.WAY2_ON);
            keys.add(DeviceSWIKeyType.WAY2_OFF);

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
            keys.add(DeviceSWIKeyType.WAY1_ON);
            keys.add(DeviceSWIKeyType.WAY1_OFF);
            keys.add(DeviceSWIKeyType.WAY2_ON);
            keys.add(DeviceSWIKeyType.WAY2_OFF);
            keys.add(DeviceSWIKeyType.WAY3_ON);
            keys.add(DeviceSWIKeyType.WAY3_OFF);

            textViews.add(mTvWay1On);
            textViews.add(mTvWay1Off);
            textViews.add(mTvWay2On);
            textViews.add(mTvWay2Off);
            textViews.add(mTvWay3On);
            textViews.add(mTvWay3Off);
        }
    }

    private void setupViews() {
        // A null status list is replaced by an empty one so the size checks below work.
        if (device.getExtStatus() == null) {
            device.setExtStatus(new ArrayList<Map<String, Object>>());
        }
        // Pads extStatus with empty maps up to device.getModel() entries, e.g. model 3 with one
        // entry gets two more, so the per-way lookups below find a map.
        if (device.getExtStatus().size() < device.getModel()) {
            int length = device.getModel() - device.getExtStatus().size();
            for (int i = 0; i < length; i++) {
                device.getExtStatus().add(new HashMap<String, Object>());
            }
        }
        //according device data set buttons style
        for (int i = 2; i < buttons.size(); i++) {
            // The loop starts at 2 to skip all-on and all-off; even positions are a way's on
            // button and odd positions its off button.
            View button = buttons.get(i);
            TextView textView = textViews.get(i);
            int key = keys.get(i);
            Map<Integer, String> irData = device.getIrData();
            if (i % 2 == 0) {//open
                if (irData.containsKey(key)) {//contains one of the keys
                    // Maps a list position to its way: positions 2 and 3 give 0, and positions 6
                    // and 7 give 2.
                    int index = i / 2 - 1;
                    if (device.getExtStatus().get(index).containsKey(DeviceExtStatusKey.sw.name())) {
                        // The sw value is stored as Object, so toString plus parseInt accepts
                        // either an Integer or a numeric String; the on label turns pink only when
                        // the way is on.
                        if (Integer.parseInt(device.getExtStatus().get(index).get(DeviceExtStatusKey.sw.name()).toString()) == 1) {
                            textView.setTextColor(getResources().getColor(R.color.pink));
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.switch_grey));
                        }
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.switch_grey));
                    }
                    // A learned key gets the "_on" background; an unlearned one gets the "_off"
                    // background and its label colour is left unchanged.
                    button.setBackgroundResource(R.drawable.switch_open_on);
                } else {//do not contains keys
                    button.setBackgroundResource(R.drawable.switch_open_off);
                }
            } else {//close
                if (irData.containsKey(key)) {
                    int index = i / 2 - 1;
                    if (device.getExtStatus().get(index).containsKey(DeviceExtStatusKey.sw.name())) {
                        // The off label turns blue only when the way's sw value is 0.
                        if (Integer.parseInt(device.getExtStatus().get(index).get(DeviceExtStatusKey.sw.name()).toString()) == 0) {
                            textView.setTextColor(getResources().getColor(R.color.blue));
                        } else {
                            textView.setTextColor(getResources().getColor(R.color.switch_grey));
                        }
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.switch_grey));
                    }
                    button.setBackgroundResource(R.drawable.switch_close_on);
                } else {
                    button.setBackgroundResource(R.drawable.switch_close_off);
                }
            }
        }
    }

    private int getIndexFromKeys(int key) {
        // Returns the first position holding key, or -1 if it is not in keys.
        int index = -1;
        for (int i = 0; i < keys.size(); i++) {
            if (key == keys.get(i)) {
                index = i;
                break;
            }
        }
        return index;
    }

    /**
     * set extStatus data by key
     *
     * @param key
     */
    private void setExtStatus(int key) {
        if (device.getExtStatus() == null) {
            device.setExtStatus(new ArrayList<Map<String, Object>>());
        }
        // Number of ways derived from the list size, e.g. 8 keys give (8 - 2) / 2 = 3.
        int length = (keys.size() - 2) / 2;
        if (key == DeviceSWIKeyType.POWER_ON) {
            // All-on rebuilds the list from scratch with sw = 1 for each way.
            device.getExtStatus().clear();
            for (int i = 0; i < length; i++) {
                device.getExtStatus().add(new HashMap<String, Object>());
                device.getExtStatus().get(i).put(DeviceExtStatusKey.sw.name(), 1);
            }
        } else if (key == DeviceSWIKeyType.POWER_OFF) {
            // All-off rebuilds the list from scratch with sw = 0 entries.
            device.getExtStatus().clear();
            for (int i = 0; i <= length; i++) {
                device.getExtStatus().add(new HashMap<String, Object>());
                device.getExtStatus().get(i).put(DeviceExtStatusKey.sw.name(), 0);
            }
        } else {
            // Converts a per-way key to its way and direction, e.g. WAY2_OFF at position 5 gives
            // offset 3, way index 1, and an odd offset, so sw becomes 0.
            int indexKey = getIndexFromKeys(key);
            indexKey = indexKey - 2;
            int index = indexKey / 2;
            if (device.getExtStatus().size() < index + 1) {
                for (int i = 0; i < index + 1 - device.getExtStatus().size(); i++) {
                    device.getExtStatus().add(new HashMap<String, Object>());
                }
            }
            // Even offsets are on buttons (sw = 1) and odd offsets are off buttons (sw = 0).
            if (indexKey % 2 == 0) {
                device.getExtStatus().get(index).put(DeviceExtStatusKey.sw.name(), 1);
            } else {
                device.getExtStatus().get(index).put(DeviceExtStatusKey.sw.name(), 0);
            }
        }
        //show status on the list
        int status = 0;
        // Power status is 1 if any way has sw = 1 and 0 otherwise, e.g. [0, 1, 0] gives 1; entries
        // with no sw value are skipped.
        for (int i = 0; i < device.getExtStatus().size(); i++) {
            if (device.getExtStatus().get(i).get(DeviceExtStatusKey.sw.name()) != null) {
                if (Integer.parseInt(device.getExtStatus().get(i).get(DeviceExtStatusKey.sw.name()).toString()) == 1) {
                    status = 1;
                    break;
                }
            }
        }
        device.setPowStatus(status);
    }

    private void sendCommand(String comm) {
        // A blank code only shows an error toast (no learned command code, set the command first),
        // and nothing is sent.
        if (StringUtils.isBlank(comm)) {
            TipsToastUtil.error(this, "没有学习命令码，请先设置命令");
        } else {
            LogFactory.createLog().d("comm:" + comm);
            // Hands the code and the device to SendCommandUtil.
            new SendCommandUtil(comm, device);
        }
    }

    private void sendCommand(List<String> commList) {
        // An empty batch shows the same toast and nothing is sent.
        if (commList.size() == 0) {
            TipsToastUtil.error(this, "没有学习命令码，请先设置命令");
        } else {
            // The batch carries the device id, the parent id and every collected code.
            ExecutionItem executionItem = new ExecutionItem();
            executionItem.setDid(device.getId());
            executionItem.setPid(device.getPid());
            executionItem.setIrDatas(commList);
            new SendCommandUtil(new HttpHandler(), executionItem);
        }
    }

    private void attachEvent() {
        // onStart runs again after returning to this screen, so drop the previous receiver first
        if (brandcastreceive != null) {
            unregisterReceiver(brandcastreceive);
        }
        // Listens for the "changedevice" action only.
        brandcastreceive = new SendBroadCastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("changedevice");
        registerReceiver(brandcastreceive, intentFilter);
        // The map is shared by reference, but each button's command is read once here, so newly
        // learned codes take effect only after attachEvent runs again.
        final Map<Integer, String> irData = device.getIrData();
        for (int i = 0; i < buttons.size(); i++) {
            View button = buttons.get(i);
            final int key = keys.get(i);
            final String command = irData.get(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All-on with no code of its own falls back to each way's learned ON code.
                    // WAY1 to WAY3 are all checked, whatever the model.
                    if (key == DeviceSWIKeyType.POWER_ON && StringUtils.isBlank(command)) {//各路全开
                        List<Integer> keys = new ArrayList<Integer>();//command in map
                        List<String> commandList = new ArrayList<String>();
                        if (StringUtils.isNotBlank(irData.get(DeviceSWIKeyType.WAY1_ON))) {
                            keys.add(DeviceSWIKeyType.WAY1_ON);
                            commandList.add(irData.get(DeviceSWIKeyType.WAY1_ON));
                        }
                        if (StringUtils.isNotBlank(irData.get(DeviceSWIKeyType.WAY2_ON))) {
                            keys.add(DeviceSWIKeyType.WAY2_ON);
                            commandList.add(irData.get(DeviceSWIKeyType.WAY2_ON));
                        }
                        if (StringUtils.isNotBlank(irData.get(DeviceSWIKeyType.WAY3_ON))) {
                            keys.add(DeviceSWIKeyType.WAY3_ON);
                            commandList.add(irData.get(DeviceSWIKeyType.WAY3_ON));
                        }
                        // Status is updated only for the ways whose codes were sent, then the
                        // whole view is repainted.
                        sendCommand(commandList);
                        if (keys.size() > 0) {
                            for (int i : keys) {
                                setExtStatus(i);//update status by key
                            }
                            setupViews();
                        }
                    } else if (key == DeviceSWIKeyType.POWER_OFF && StringUtils.isBlank(command)) {//各路全关
                        List<Integer> keys = new ArrayList<Integer>();//command in map
                        List<String> commandList = new ArrayList<String>();
                        if (StringUtils.isNotBlank(irData.get(DeviceSWIKeyType.WAY1_OFF))) {
                            keys.add(DeviceSWIKeyType.WAY1_OFF);
                            commandList.add(irData.get(DeviceSWIKeyType.WAY1_OFF));
                        }
                        if (StringUtils.isNotBlank(irData.get(DeviceSWIKeyType.WAY2_OFF))) {
                            keys.add(DeviceSWIKeyType.WAY2_OFF);
                            commandList.add(irData.get(DeviceSWIKeyType.WAY2_OFF));
                        }
                        if (StringUtils.isNotBlank(irData.get(DeviceSWIKeyType.WAY3_OFF))) {
                            keys.add(DeviceSWIKeyType.WAY3_OFF);
                            commandList.add(irData.get(DeviceSWIKeyType.WAY3_OFF));
                        }
                        sendCommand(commandList);
                        if (keys.size() > 0) {
                            for (int i : keys) {
                                setExtStatus(i);//update status by key
                            }
                            setupViews();
                        }
                    } else {
                        // Covers single keys and all-on/all-off buttons that have their own code;
                        // a blank code only toasts and leaves status unchanged.
                        sendCommand(command);
                        if (StringUtils.isNotBlank(command)) {
                            setExtStatus(key);//update status by key
                            setupViews();
                        }
                    }
                }
            });
        }
    }

    public class SendBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts without extras are ignored.
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                return;
            }
            int handleid = bundle.getInt("handleid");
            // Reacts only to handleid 75 whose "deciceid" extra equals this device's parent id;
            // the work is passed to the Handler.
            if (handleid == 75) {
                String id = bundle.getString("deciceid");
                if (device.getPid().equals(id)) {
                    handler.sendEmptyMessage(75);
                }
            }
        }

    }

    /**
     * Created as a field during activity construction, so messages are handled on the thread that
     * built the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 75:
                    // Re-reads the parent device and adds it to the watch list without clearing; a
                    // missing parent is skipped.
                    Device device_father = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
                    if (device_father != null) {
                        deviceAddBLNoClear(device_father);
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
