/*
 * Shows and toggles the power of one smart socket. onCreate takes the device id from the intent
 * extras, loads the Device from the SyncRSPDataPerference cache, registers a receiver for
 * "tosocket" broadcasts and draws the current state. sendOnOff builds an ExecutionItem whose sw
 * value is the opposite of the current power status and hands it to SendCommandUtil together with
 * sendHandler. On success, sendHandler writes the new power status back to the cache and redraws.
 * Broadcasts for this device are forwarded to the handler, which redraws from the cache or
 * refreshes the watch list. The shared device field is read and replaced along all these paths.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.SendCommandResult;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SocketControlActivity extends BasicActivity {

    TextView mTvTitle;
    ImageView iv_socket_on_off;
    ImageView iv_socket_state;
    ImageView iv_socket_wifi_state;
    RelativeLayout rl_socket_new;
    ImageView iv_logo;


    private SendBroadCastReceiver brandcastreceive;
    /**
     * Current socket. setDefault and message 75 replace it with a copy from the cache, while the
     * receiver, the command builders and both handlers read it.
     */
    private volatile Device device;
    private String deviceid;


    /**
     * Tags set on the SendCommandResult given to SendCommandUtil. succeeded reads the viewtype
     * back from the response JSON and uses it to tell whether an on (1) or an off (2) command
     * completed.
     */
    private final int sendon_viewtype = 1;
    private final int sendoff_viewtype = 2;

    HttpHandler sendHandler=new HttpHandler(this) {
        @Override
        protected void succeeded(String json) {
            super.succeeded(json);

            RESTResult<SendCommandResult> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<SendCommandResult>>() {
                    });
            // A response with no data skips both the status update and the redraw, so the old
            // images stay.
            final SendCommandResult sendCommandResult=result.getData();
            if (sendCommandResult != null) {
                int viewtype=sendCommandResult.getViewtype();

                // Viewtype 1 sets powStatus to 1 and viewtype 2 sets it to 0. Either way, the
                // changed device is saved with addOneDeviceToDeviceList(device,false), so later
                // cache reads such as setDefault(null) see the new state. Any other viewtype
                // changes nothing, but the screen is still redrawn.
                switch (viewtype){
                    case sendon_viewtype:
                        device.setPowStatus(1);
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device,false);
                        break;
                    case sendoff_viewtype:
                        device.setPowStatus(0);
                        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device,false);
                        break;
                    default:
                        break;
                }
                setDefault(device);
            }


        }

        @Override
        protected void failed(String json) {
            RESTResult<SendCommandResult> result = JsonUtil.toObject(
                    json, new TypeReference<RESTResult<SendCommandResult>>() {
                    });
            // Shows the server's message when there is one, otherwise the generic command_fail
            // string.
            if(result.getMsg()!=null){
                TipsToastUtil.error(SocketControlActivity.this, result.getMsg());
            }else{
                TipsToastUtil.error(SocketControlActivity.this, getResources().getString(R.string.command_fail));
            }

        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_control_new_socket);
        ButterKnife.inject(this);

        // The launching intent must carry an "id" extra. It is kept in deviceid so that
        // setDefault(null) can reload the device later.
        deviceid = getIntent().getExtras().getString("id");

        device = SyncRSPDataPerference.instance().getDeviceById(deviceid);


        initData();
    }

    @Override
    protected void onResume() {

        // On every resume, this device is handed to SDKWathcListUtil.addWatchBeforeClear before
        // the base onResume runs.
        deviceAddBL(device);

        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    /**
     * Must run after ButterKnife.inject and after device is loaded, because it uses the bound
     * views and device.getName().
     */
    private void initData() {
        brandcastreceive = new SendBroadCastReceiver();

        IntentFilter intentFilter = new IntentFilter();

        intentFilter.addAction("tosocket");

        registerReceiver(brandcastreceive, intentFilter);

        mTvTitle.setText(device.getName());

        //logo
        ViewGroup.LayoutParams lp = iv_logo.getLayoutParams();
        // The logo spans the width from getScreenWith, and its height is one sixth of that with
        // integer division; for example, 1080 px wide gives 180 px high.
        lp.width = getScreenWith();
        lp.height = getScreenWith() * 1 / 6;
        iv_logo.setLayoutParams(lp);
        setDefault(device);
        changeLogo(device,iv_logo);
    }

    /**
     * A null argument reloads the device from the cache by deviceid, and a non-null one becomes
     * the current device. With nwkStatus 0, only the offline wifi icon is set and the power images
     * are left as they were. When online, powStatus 0 or 1 picks the closed or open pair of
     * images, and any other value leaves them unchanged. Any exception thrown while drawing is
     * caught and ignored here.
     */
    private void setDefault(Device d) {

        if(d==null){
            device = SyncRSPDataPerference.instance().getDeviceById(deviceid);

        }else{
            device=d;
        }

        try {
            if (device.getNwkStatus() == 0) {
                iv_socket_wifi_state.setImageResource(R.drawable.wifi_notonline);
            } else {
                iv_socket_wifi_state.setImageResource(R.drawable.wifi_online);

                if (device.getPowStatus() == 0) {
                    iv_socket_on_off.setImageResource(R.drawable.socket_big_close);
                    iv_socket_state.setImageResource(R.drawable.socket_close_new);
                    LogFactory.createLog().d("当前状态：off");
                } else if (device.getPowStatus() == 1) {
                    iv_socket_on_off.setImageResource(R.drawable.socket_big_open);
                    iv_socket_state.setImageResource(R.drawable.socket_open_new);
                    LogFactory.createLog().d("当前状态：on");
                }
            }
        } catch (Exception e) {
        }

    }


    /**
     * Copies the varargs into a list for SDKWathcListUtil.addWatchBeforeClear; a null device
     * becomes a null element.
     */
    private void deviceAddBL(Device... ds) {
        List<Device> list = new ArrayList<Device>();
        for (Device tmp : ds) {
            list.add(tmp);
        }
        SDKWathcListUtil.addWatchBeforeClear(list);
    }

    /**
     * Same as deviceAddBL, but the list goes to SDKWathcListUtil.addWatch instead.
     */
    private void deviceAddBLNoClear(Device... ds) {
        List<Device> list = new ArrayList<Device>();
        for (Device tmp : ds) {
            list.add(tmp);
        }
        SDKWathcListUtil.addWatch(list);
    }

    /**
     * Handles "tosocket" broadcasts and acts only on events whose "deciceid" matches this device.
     */
    public class SendBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle bundle = intent.getExtras();
            // Broadcasts without extras are dropped. A missing handleid reads as 0 and matches
            // neither branch.
            if (bundle == null) {
                return;
            }
            int handleid = bundle.getInt("handleid");

            if (handleid == 66) {
                String id = bundle.getString("deciceid");
                // Only events whose "deciceid" equals this device's id pass; a null id simply
                // fails the match.
                if (device.getId().equals(id)) {
                    int powstate = bundle.getInt("pow");
                    // The pow value rides along as arg1, but case 66 of the handler redraws from
                    // the cached device through setDefault(null) rather than reading arg1.
                    handler.obtainMessage(66, powstate, -1).sendToTarget();
                }
            } else if (handleid == 75) {
                String id = bundle.getString("deciceid");
                if(device.getId().equals(id)){
                    handler.sendEmptyMessage(75);
                }
            }
        }

    }

    /**
     * Created on the main thread, so the redraws requested from the receiver run there. Message 66
     * redraws from the cache, 11 re-adds the device through deviceAddBL, and 75 reloads the device
     * by its id and adds it through deviceAddBLNoClear.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 66:

                    setDefault(null);
                    break;
                case 11:
                    deviceAddBL(device);
                    break;
                case 75:
                    LogFactory.createLog().d("得到device");

                    // Reloading by device.getId() requires device to be non-null here, unlike
                    // setDefault, which reloads by the stored deviceid.
                    device =SyncRSPDataPerference.instance().getDeviceById(device.getId());
                    LogFactory.createLog().d("得到后device");
                    deviceAddBLNoClear(device);
                    LogFactory.createLog().d("adddevice");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Sends the opposite of the current power status: 0 sends on, 1 sends off, and any other value
     * sends nothing. The screen only changes once sendHandler reports success.
     */
    void sendOnOff(){
        if (device.getPowStatus() == 0) {
            sendSocketOn();

        } else if (device.getPowStatus() == 1) {
            sendSocketOff();
        }
    }

    /**
     * Builds a command for this device's id and mac with no pid and a single ext status map with
     * sw set to 0. The viewtype 2 tag lets succeeded set powStatus to 0. The SendCommandUtil
     * instance is not kept.
     */
    void sendSocketOff() {

        ExecutionItem item = new ExecutionItem();
        item.setDid(device.getId());
        item.setPid(null);
        item.setMac(device.getMac());
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(ext);
        item.setExtStatus(list);

        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(sendoff_viewtype);

        new SendCommandUtil(
                sendHandler, item,sendCommandResult);
    }

    /**
     * Mirrors sendSocketOff, with sw set to 1 and viewtype 1.
     */
    void sendSocketOn() {

        ExecutionItem item = new ExecutionItem();
        item.setDid(device.getId());
        item.setPid(null);
        item.setMac(device.getMac());
        Map<String, Object> ext = new HashMap<String, Object>();
        ext.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        list.add(ext);
        item.setExtStatus(list);

        SendCommandResult sendCommandResult = new SendCommandResult();
        sendCommandResult.setViewtype(sendon_viewtype);

        new SendCommandUtil(
                sendHandler, item,sendCommandResult);
    }


    @Override
    public void finish() {
        // The receiver registered in initData stays active until the activity finishes.
        unregisterReceiver(brandcastreceive);
        super.finish();
    }

}
