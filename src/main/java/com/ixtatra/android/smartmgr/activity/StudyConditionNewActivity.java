/*
 * Screen that teaches a child device hanging under a hub its learned remote codes, and then sends
 * those codes. The "kind" extra picks the mode: 1 builds a new child for a hub, 2 edits an
 * existing child and 3 only sends stored codes. Teaching runs as a chain of delayed Handler
 * messages. A tap opens a waiting dialog and puts the hub into learning mode, then polls it every
 * few seconds until a code arrives or the user cancels. A captured code is test-sent and confirmed
 * by the user, then written to both irData and the device's own map, and the icons are redrawn.
 * The iscancle flag, the tmp field and the reused dialogs are state shared by these callbacks.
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
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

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
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums.DeviceARCIRKeyType;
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

public class StudyConditionNewActivity extends BasicActivity {

    /**
     * The device being taught or controlled. In kind 1 it is built in setDefaultDevice and exists
     * only in memory until the save upload.
     */
    private Device device;
    /**
     * The hub this device hangs under, found by the device's pid. It is the device handed to the
     * SDK watch list.
     */
    Device device_father;
    String deviceid;
    /**
     * Read from the start intent. 1 means new, 2 means edit, 3 means control, and any other value
     * sets neither device nor hub.
     */
    private int kind;
    private BLNetwork mBlNetwork;
    @InjectView(R.id.tv_title)
    TextView mTvTitle;
    @InjectView(R.id.tv_save)
    TextView tv_save;
    private SendBroadCastReceiver brandcastreceive;
    /**
     * MAC used for every learn and poll call. It is the hub's MAC in kind 1 and the device's own
     * in kind 2, and kind 3 never sets it.
     */
    private String mac_string;
    @InjectView(R.id.iv_power_off)
    ImageView iv_power_off;
    @InjectView(R.id.iv_power_on)
    ImageView iv_power_on;
    @InjectView(R.id.iv_sf)
    ImageView iv_sf;
    @InjectView(R.id.iv_cs)
    ImageView iv_cs;
    @InjectView(R.id.tv_power_off)
    TextView tv_power_off;
    @InjectView(R.id.tv_power_on)
    TextView tv_power_on;
    @InjectView(R.id.tv_sf)
    TextView tv_sf;
    @InjectView(R.id.tv_cs)
    TextView tv_cs;
    
	LinearLayout ll_poweron;
	LinearLayout ll_poweroff;
	LinearLayout ll_sf;
	LinearLayout ll_cs;
	
    ImageView iv_warm1;
    ImageView iv_warm2;
    ImageView iv_warm3;
    ImageView iv_warm4;
    ImageView iv_cold1;
    ImageView iv_cold2;
    ImageView iv_cold3;
    ImageView iv_cold4;
    
    /**
     * Stored codes keyed by key type, loaded from IRPreferences for the device id. They decide the
     * icon states and what control mode sends.
     */
    Map<Integer,String> irData;
    private PopStudyDialog pop;
    private PopCommandTestDialog poptest;
	
	int[] top_buttons_res_int = {R.id.ll_power_on,R.id.ll_power_off,R.id.ll_sf,R.id.ll_cs};
	/**
	 * The fields listed here are still null when this initializer runs, so every slot starts null.
	 * initData replaces each slot with the view of top_buttons_res_int at the same index.
	 */
	LinearLayout[] top_buttons = {ll_poweron,ll_poweroff,ll_sf,ll_cs};
	
	/**
	 * Index i here, top_buttons_res_int[i] and the branches in initDataStudy must agree: 0 is
	 * power on, 1 power off, 2 auto mode and 3 wind mode.
	 */
	private int[] top_buttons_key = {DeviceARCIRKeyType.POWER_ON,
								DeviceARCIRKeyType.POWER_OFF,
							    DeviceARCIRKeyType.MODE_AUTO,
							    DeviceARCIRKeyType.MODE_WIND};
    
    int[] buttons_res_int_1 ={R.id.iv_warm1,R.id.iv_warm2,R.id.iv_warm3,R.id.iv_warm4,
                    R.id.iv_cold1,R.id.iv_cold2,R.id.iv_cold3,R.id.iv_cold4};
    
    /**
     * Like top_buttons, every slot starts null until initData fills it from buttons_res_int_1.
     */
    ImageView[] buttons_1=new ImageView[] {iv_warm1,iv_warm2,iv_warm3,iv_warm4,iv_cold1,iv_cold2,iv_cold3,iv_cold4};
    /**
     * Parallel to buttons_res_int_1 and to both drawable arrays below. For example, index 5 is key
     * COOL_24 and is drawn with cold2 once learned and cold2_no otherwise.
     */
    private int[] buttons_1_key = {DeviceARCIRKeyType.WARM_24,
    						DeviceARCIRKeyType.WARM_26,
    						DeviceARCIRKeyType.WARM_28,
    						DeviceARCIRKeyType.WARM_30,
    						DeviceARCIRKeyType.COOL_20,
    						DeviceARCIRKeyType.COOL_24,
    						DeviceARCIRKeyType.COOL_26,
    						DeviceARCIRKeyType.COOL_28};
    private int[] buttons_1_study_succ = {R.drawable.warm1,R.drawable.warm2,R.drawable.warm3,R.drawable.warm4,
    						R.drawable.cold1,R.drawable.cold2,R.drawable.cold3,R.drawable.cold4};

    private int[] buttons_1_study_fail = {R.drawable.warm1_no,R.drawable.warm2_no,R.drawable.warm3_no,R.drawable.warm4_no,
			R.drawable.cold1_no,R.drawable.cold2_no,R.drawable.cold3_no,R.drawable.cold4_no};
    
    private String default_name = "空调机遥控";
    
    /**
     * Receives the upload result from HttpConnectionUtil. The string given to the constructor is
     * the progress text.
     */
    HttpHandler saveHandler = new HttpHandler(this,"上传云端中...") {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			TipsToastUtil.success(StudyConditionNewActivity.this, "上传成功！");
		};
		@Override
		protected void failed(String json) {
			super.failed(json);
			// On failure only the in-memory device changes: its network status becomes 2.
			device.setNwkStatus(2);
			TipsToastUtil.error(StudyConditionNewActivity.this, "上传云端失败！");
		};
		@Override
		protected void otherHandleMessage(Message message) {
			super.otherHandleMessage(message);
			// Puts the device into the local device list and closes the screen, which also
			// unregisters the receiver through finish.
			SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device, true);
			finish();
		}
	};
	private StudyTmp tmp = null;
    
    /**
     * Delay in milliseconds between the learn request and the first poll, and between later polls.
     */
    private int getcode_time = 3000;
    
    /**
     * Set whenever the study dialog is closed. A queued GETCODE that finds it true ends the
     * polling chain, and popStudy clears it for the next study.
     */
    private boolean iscancle = false;

	/**
	 * The handler's message codes. Code 75 is also handled; it is sent when the broadcast below
	 * names this device's hub.
	 */
	private final int studysuccess =  1;
	private final int BLSTUDY =  7;
	private final int GETCODE =  8;//获取code
	private final int popdisappear =  9;
	private final int popconfirm =  10;
    private Handler handler = new Handler(){
	     @Override
	     public void handleMessage(Message msg) {
	            switch (msg.what) {
	            	case 75:
	            		
	            	    // Re-reads the hub from the local list and adds it to the watch list
	            	    // without clearing the entries already there.
	            	    device_father = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
	            		if (device_father != null) {
	            			
	            			deviceAddBLNoClear(device_father);
						}
	            		
	            		break;
	            	case studysuccess:
	            		// Closing the wait dialog also sets iscancle, so a GETCODE still queued is
	            		// dropped.
	            		if (pop != null && pop.isShowing()) {
	            			pop.stopLoading();
	            			pop.dismiss();
	            			iscancle = true;
						}
	            		StudyTmp tmp = (StudyTmp)msg.obj;
	            		popTest(tmp);
	            		break;
	            	case BLSTUDY:
	            		int key = msg.arg1;
	            		View v = (View)msg.obj;
	            		BLDeviceStudy(mac_string, key, v);
	            		break;
	            	case GETCODE:
	            		// A cancelled study ends here: no new poll is queued, so the chain stops.
	            		if (!iscancle) {
	            			int key_c = msg.arg1;
		            		View v_c = (View)msg.obj;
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
	            		StudyTmp tmp_confirm = (StudyTmp)msg.obj;
	            		popConfirm(tmp_confirm);
	            		break;
	            	default:
	            		break;
	            }
	      }
    };

	
	/**
	 * In kind 1 the id extra is the hub's id and a fresh child device is built; in kind 2 it is
	 * the device's own id. Both modes then load stored codes, copy them into the device and wire
	 * the buttons for study. initData must come first because it registers the receiver and fills
	 * the view arrays the later steps use.
	 */
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_study_new_condition);
		ButterKnife.inject(this);
		Bundle info = getIntent().getExtras();
		deviceid = info.getString("id");
		kind = info.getInt("kind");
		mBlNetwork = BLDeviceManager.INSTANCE.getBlNetwork();
		initData();
		if (kind == 1) {
			device = new Device();
			setDefaultDevice(deviceid, device);
			mTvTitle.setText(default_name + "设置");
			irData = IRPreferences.instance().getIRData(device.getId());
			initDataStudy();
			thisIsStudy();
		}else if (kind == 2) {
			device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
			device_father = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
			mac_string = device.getMac();
			mTvTitle.setText(device.getName()+"设置");
			irData = IRPreferences.instance().getIRData(device.getId());
			initDataStudy();
			thisIsStudy();
		}
    }
	
	/**
	 * Kind 3 reloads device, hub and codes on every resume, so codes learned in a study screen
	 * opened from here are shown and sent on return. Each resume then rewatches the hub through
	 * the clearing variant.
	 */
	@Override
	protected void onResume() {
		if (kind == 3) {
			device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
    		device_father = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
			irData = IRPreferences.instance().getIRData(device.getId());
			thisIsControl();
		}
		deviceAddBL(device_father);
		super.onResume();
        MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish() {
		// The receiver is registered in onCreate and released here. Unregistering a receiver that
		// is not registered throws IllegalArgumentException.
		unregisterReceiver(brandcastreceive);
		super.finish();
	}
	
	/**
	 * Differs from deviceAddBLNoClear only in calling addWatchBeforeClear instead of addWatch. The
	 * varargs let a single device be passed directly.
	 */
	private void deviceAddBL(Device... ds){
		List<Device> list = new ArrayList<Device>();
		for (Device tmp : ds) {
			list.add(tmp);
		}
		SDKWathcListUtil.addWatchBeforeClear(list);
   }

	private void deviceAddBLNoClear(Device... ds){
    List<Device> list = new ArrayList<Device>();
    for (Device tmp : ds) {
        list.add(tmp);
    }
    SDKWathcListUtil.addWatch(list);
}
	
	private void initData(){

		brandcastreceive = new SendBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("changedevice");
		registerReceiver(brandcastreceive, intentFilter);
		
		// Fills the null slots of both view arrays by matching index into the resource id arrays.
		for (int i = 0; i < buttons_1.length; i++) {
			buttons_1[i] = (ImageView) findViewById(buttons_res_int_1[i]);
		}
		
		for (int i =0; i < top_buttons.length ; i++) {
			top_buttons[i] = (LinearLayout) findViewById(top_buttons_res_int[i]);
		}
	}
	
	/**
	 * First copies every stored code into the device's own map, so an upload carries the codes
	 * loaded from preferences. Then it sets each icon from irData: a non-null, non-empty code
	 * gives the learned drawable and a black label, anything else the not-learned one and a grey
	 * label. For example, a code stored only for POWER_OFF makes index 1 black with poweroff and
	 * index 0 grey with power_study.
	 */
	private void initDataStudy(){
		for (Map.Entry<Integer, String> entry : irData.entrySet()) {  
			int key = entry.getKey();
			String irdata = entry.getValue();
			device.getIrData().put(key, irdata);
        }
		
		for(int i = 0;i < buttons_1.length;i++){
				int key = buttons_1_key[i];
				String command = irData.get(key);
				if(command != null && !command.equals("")){
					buttons_1[i].setImageResource(buttons_1_study_succ[i]);
				}else{
					buttons_1[i].setImageResource(buttons_1_study_fail[i]);
				}
			}
		
		for (int i = 0; i < top_buttons.length; i++) {
			int key = top_buttons_key[i];
			String command = irData.get(key);
			if (command != null && !command.equals("")) {
				if (i == 0) {
					tv_power_on.setTextColor(getResources().getColor(R.color.black));
					iv_power_on.setImageResource(R.drawable.poweron);
				}else if (i == 1) {
					tv_power_off.setTextColor(getResources().getColor(R.color.black));
					iv_power_off.setImageResource(R.drawable.poweroff);
				}else if (i == 2) {
					iv_sf.setImageResource(R.drawable.zd);
					tv_sf.setTextColor(getResources().getColor(R.color.black));
				}else if (i == 3) {
					tv_cs.setTextColor(getResources().getColor(R.color.black));
					iv_cs.setImageResource(R.drawable.cs);
				}
			}else {
				if (i == 0) {
					tv_power_on.setTextColor(getResources().getColor(R.color.grey));
					iv_power_on.setImageResource(R.drawable.power_study);
				}else if (i == 1) {
					tv_power_off.setTextColor(getResources().getColor(R.color.grey));
					iv_power_off.setImageResource(R.drawable.power_study);
				}else if (i == 2) {
					iv_sf.setImageResource(R.drawable.zd0);
					tv_sf.setTextColor(getResources().getColor(R.color.grey));
				}else if (i == 3) {
					tv_cs.setTextColor(getResources().getColor(R.color.grey));
					iv_cs.setImageResource(R.drawable.cs0);
				}
			}
		}
	}
	
	
	/**
	 * Fills a fresh device as a child of the hub whose id is pid. It gets a new UUID; the hub's
	 * MAC, owner, server type, network status and power status; fixed values for network type,
	 * name, type and model; and an empty code map. The hub must be in the local list, because
	 * getMac is called on the lookup result.
	 */
	private void setDefaultDevice(final String pid,Device device){
		device_father = SyncRSPDataPerference.instance().getDeviceById(pid);
    	mac_string = device_father.getMac();
		
		device.setId(SecurityUtils.generateUUID());
		device.setPid(pid);
		device.setMac(mac_string);
		device.setOwner(device_father.getOwner());
		device.setNwkType(4);
		device.setName(default_name);
		device.setType(2);
		device.setModel(1);
		device.setSvrType(device_father.getSvrType());
		device.setNwkStatus(device_father.getNwkStatus());
		device.setPowStatus(device_father.getPowStatus());
		DeviceExtInfo deviceExtInfo = device.getExtInfo();
		if (deviceExtInfo == null) {
			deviceExtInfo = new DeviceExtInfo();
		}
		DeviceExtInfo deviceExtInfo_father = device_father.getExtInfo();
		
		List<Map<String, Object>> extStatus = device_father.getExtStatus();
		// A hub without extended status gives the child an empty list instead of null.
		if (extStatus == null) {
			extStatus = new ArrayList<Map<String, Object>>();
		}
		device.setExtStatus(extStatus);
		
		device.setExtInfo(deviceExtInfo);
		Map<Integer, String> irData = new HashMap<Integer, String>();
		device.setIrData(irData);
	}

	/**
	 * Study mode: each key button opens the study flow for its key, and the save label uploads the
	 * device.
	 */
	private void thisIsStudy(){
		tv_save.setVisibility(View.VISIBLE);
		for (int i = 0 ;i < buttons_1.length; i++) {
			final int pos = i;
			final ImageView ib_tmp = buttons_1[i];
			ib_tmp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int key = buttons_1_key[pos];
					popStudy(key,ib_tmp);
				}
			});
		}
		for (int i = 0;i < top_buttons.length ;i++ ) {
			final int pos = i;
			final LinearLayout ib_tmp = top_buttons[i];
			ib_tmp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					int key = top_buttons_key[pos];
					popStudy(key,ib_tmp);
				}
			});
		}
		tv_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// serverAddress and getSecurityUrl come from BasicActivity. The whole device,
				// codes included, is sent as the JSON body.
				String url = serverAddress + "/dev/upl?" + getSecurityUrl();
				String jsonstring = JsonUtil.toJson(device);
				HttpConnectionUtil util = new HttpConnectionUtil(saveHandler);
				util.post(url, jsonstring);
			}
		});
	}
	
	/**
	 * Only a device whose owner equals dId shows the button. It is relabelled to open this screen
	 * again in kind 2 for the same device, and other users have it hidden.
	 */
	private void thisIsControl(){
		if (StringUtils.equals(device.getOwner(), dId)) {
			tv_save.setVisibility(View.VISIBLE);
			tv_save.setText("学习");
			tv_save.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					setSave(false);
					Intent intent = new Intent(StudyConditionNewActivity.this, StudyConditionNewActivity.class);
					Bundle b = new Bundle();
					b.putInt("kind", 2);
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				}
			});
		}else {
			tv_save.setVisibility(View.GONE);
		}
		mTvTitle.setText(device.getName());
		initDataStudy();
		// Each listener keeps the code read at this moment, so a code learned later only reaches
		// the button after this method runs again, as it does in onResume.
		for (int i = 0 ;i < buttons_1.length; i++) {
			final ImageView ib_tmp = buttons_1[i];
			int key = buttons_1_key[i];
			final String command = irData.get(key);
			ib_tmp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					sendCommand(command);
				}
			});
		}
		for (int i = 0;i < top_buttons.length ;i++ ) {
			final LinearLayout ib_tmp = top_buttons[i];
			int key = top_buttons_key[i];
			final String command = irData.get(key);
			ib_tmp.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					sendCommand(command);
				}
			});
		}
	}
	
	/**
	 * A null, empty or whitespace-only code shows an error toast. Otherwise the send is left to a
	 * new SendCommandUtil, which is not kept.
	 */
	private void sendCommand(String command){
		if (StringUtils.isBlank(command)) {
			TipsToastUtil.error(StudyConditionNewActivity.this, "没有学习命令码，请先设置命令");
		}else {
			new SendCommandUtil(command, device);
		}
	}
	
	/**
	 * Starts a study for one key. Dropping queued BLSTUDY, GETCODE and studysuccess messages first
	 * ends any earlier chain, so only one poll loop runs. The dialog is built once, and its cancel
	 * listener only touches fields, so it still works for later keys.
	 */
	private void popStudy(int key, View v){
		handler.removeMessages(BLSTUDY);
		handler.removeMessages(GETCODE);
		handler.removeMessages(studysuccess);
		iscancle = false;
		OnClickListener cancle_click;
		cancle_click = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (pop != null && pop.isShowing()) {
					pop.dismiss();
				}
				iscancle = true;
			}
		};
		if (pop == null) {
			pop = new PopStudyDialog(StudyConditionNewActivity.this, R.style.MyDialog, cancle_click);
		}
		pop.setDefault();
		pop.show();
		pop.startLoading();
		Message msg = handler.obtainMessage();
		msg.what = BLSTUDY;
		msg.arg1 = key;
		msg.obj = v;
		// Timeline when the first poll already finds a code: BLSTUDY at 500 ms, GETCODE at 3500 ms
		// and studysuccess at 4000 ms.
		handler.sendMessageDelayed(msg, 500);
	}
	
	/**
	 * Copies the result into the tmp field. The test dialog is built once, and its listener reads
	 * tmp at click time, so a reused dialog sends the latest code. A click sends the code to the
	 * device and then queues popconfirm to ask whether it worked.
	 */
	private void popTest(final StudyTmp obj){
		tmp = new StudyTmp();
		tmp.setV(obj.getV());
		tmp.setCode(obj.getCode());
		tmp.setKey(obj.getKey());
		OnClickListener click;
		click = new OnClickListener() {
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
			poptest = new PopCommandTestDialog(StudyConditionNewActivity.this, R.style.MyDialog, click);
		}
		poptest.show();
		poptest.startLoading();
		
	}
	private IosAlertDialog popconfirmDialog;
	/**
	 * Yes stores the code under its key in both the device map and irData, then redraws the icons.
	 * No only shows an error toast and keeps nothing. As in popTest, the dialog is built once and
	 * its listeners read tmp when clicked.
	 */
	private void popConfirm(final StudyTmp obj){
		tmp = new StudyTmp();
		tmp.setV(obj.getV());
		tmp.setCode(obj.getCode());
		tmp.setKey(obj.getKey());
		OnClickListener sureclick;
		OnClickListener notsureclick;
		sureclick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				device.getIrData().put(tmp.getKey(), tmp.getCode());
				irData.put(tmp.getKey(), tmp.getCode());
				initDataStudy();
			}
		};
		notsureclick = new OnClickListener() {
			@Override
			public void onClick(View view) {
				TipsToastUtil.error(StudyConditionNewActivity.this, "命令测试失败，请重新学习");
			}
		};
		
		if (popconfirmDialog == null) {
			popconfirmDialog = new IosAlertDialog(this).builder().setMsg(getResources().getString(R.string.ir_study_confirm_tips)).setPositiveButton("", sureclick).setNegativeButton("", notsureclick);
		}
		popconfirmDialog.show();
		
	}

	/**
	 * Puts the hub into learning mode and queues the first poll after getcode_time. Any exception
	 * closes the dialog, sets iscancle and shows an error toast, which ends the chain.
	 */
	private void BLDeviceStudy(String mac,int key, View v){
		try {
			BLDeviceManager.INSTANCE.studyRm(mac, false);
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
			TipsToastUtil.error(StudyConditionNewActivity.this, "设备进入学习状态失败，请确认设备在线，请再次尝试");
		}
		
		
	}
	
	/**
	 * Polls the hub for a captured code. A non-blank code reaches studysuccess 500 ms later. A
	 * blank code or a BroadLinkException queues the same poll again after getcode_time, so polling
	 * ends only with a code or through iscancle.
	 */
	private void BLDeviceCode(String mac,int key, View v){
		try {
			String code = BLDeviceManager.INSTANCE.getRmCode(mac_string, false);
			if (!StringUtils.isBlank(code)) {
				Message msg = handler.obtainMessage();
				msg.what = studysuccess;
				StudyTmp tmp = new StudyTmp();
				tmp.setCode(code);
				tmp.setV(v);
				tmp.setKey(key);
				msg.obj = tmp;
				handler.sendMessageDelayed(msg, 500);
			}else {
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
	 * Handles the changedevice action registered in initData. It ignores a missing bundle and acts
	 * only on handleid 75.
	 */
	public class SendBroadCastReceiver extends BroadcastReceiver {
		  @Override
		  public void onReceive(Context context, Intent intent) {
		    Bundle bundle = intent.getExtras();
		    if (bundle == null) {
		    	return;
		    }
		    int handleid = bundle.getInt("handleid");
		    switch (handleid) {
		    case 75:
		    	// The extra key is spelled "deciceid"; a broadcast without it is not for this hub.
		    	String id = bundle.getString("deciceid");
				// Compares the extra with this device's pid. On a match, handler case 75 re-reads
				// the hub and adds it to the watch list.
				if (device.getPid().equals(id)) {
					handler.sendEmptyMessage(75);
				}
		    	break;
			default:
				break;
			}
		  }
	}
}
