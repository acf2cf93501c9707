/*
 * Power-cutoff settings for an extension socket. onCreate reads the device id, mode and threshold
 * from the launching intent, loads the cached Device, and then initData sets the switch and
 * threshold row to match. Toggling the switch shows or hides the row, and tapping the row opens a
 * picker whose confirmed choice updates watLow. save sends the mode and threshold as a command. On
 * success, sendHandler writes them into the cached device's first ext-status map, stores the
 * device and closes the screen; on failure it only shows an error.
 */
package com.ixtatra.android.smartmgr.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.smartmgr.widget.swithbutton.SwitchButton;
import com.ixtatra.android.smartmgr.widget.timepickdialog.DayChangedListener;
import com.ixtatra.android.smartmgr.widget.timepickdialog.TimerPickDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扩展插座的功率设置
 *
 */

public class  ExtensionSocketConfigActivity extends BasicActivity {
	
	TextView tvTitle;
	
	TextView tvSave;
	
	SwitchButton switchbuttonOnoff;
	
	TextView tvShow;
	
	LinearLayout llShowdialog;
	
	/**
	 * Template for the summary line; %s is filled with String.valueOf(watLow), so 0.5f gives
	 * "0.5".
	 */
	private String showString="当功率小于%sw自动断电";
	private String[] timeShow={"0.5w","1w","2w","5w"};
	/**
	 * Parallel to timeShow: the picker index selects the label from timeShow and the value from
	 * time, so both arrays must keep the same length and order.
	 */
	private float[] time={0.5f,1.0f,2.0f,5.0f};
	/**
	 * Picker index last chosen, passed back to the dialog as its starting position; it starts at 0
	 * and is not derived from the incoming watLow.
	 */
	private int getindex=0;
	private TimerPickDialog timerPickDialog = null;
	
	/**
	 * 0 means cutoff off and 1 means on. Any other value leaves the switch and row as the layout
	 * defines them.
	 */
	private int watMod;
	private float watLow;
	private String deviceid;
	private volatile Device device;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extension_socket_config);
		ButterKnife.inject(this);
		Bundle info = getIntent().getExtras();
		deviceid = info.getString("id");
		watLow=info.getFloat(GenericEnums.DeviceExtStatusKey.watLow.name());
		watMod = info.getInt(GenericEnums.DeviceExtStatusKey.watMod.name());
		device=SyncRSPDataPerference.instance().getDeviceById(deviceid);
		// A missing or zero threshold falls back to the smallest option, 0.5.
		if (watLow==0f) {
			watLow=time[0];
		}
        initData();
	}
	
	private void initData() {
		tvTitle.setText("功率设置");
		tvSave.setText("保存");
		tvSave.setVisibility(View.VISIBLE);
		if (watMod==0) {
			llShowdialog.setVisibility(View.GONE);
			switchbuttonOnoff.setChecked(false);
		}else if (watMod==1) {
			switchbuttonOnoff.setChecked(true);
			llShowdialog.setVisibility(View.VISIBLE);
			String tmp=String.format(showString, String.valueOf(watLow));
			tvShow.setText(tmp);
		}
		switchbuttonOnoff.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					llShowdialog.setVisibility(View.VISIBLE);
					String tmp=String.format(showString, String.valueOf(watLow));
					tvShow.setText(tmp);
				}else {
					llShowdialog.setVisibility(View.GONE);
				}
				
			}
		});
		llShowdialog.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showDialog();
			}
		});
	};
	
	
	
	HttpHandler sendHandler = new HttpHandler(this) {
	    @Override
	    protected void succeeded(String json) {
	        super.succeeded(json);
	        // Ensures the cached device has at least one ext-status map, creating the list and an
	        // empty map as needed, so get(0) below cannot fail.
	        List<Map<String, Object>> extStatus = device.getExtStatus();
	        if (extStatus == null || extStatus.size() < 1) {
	            if (extStatus == null) {
	                extStatus = new ArrayList<Map<String, Object>>();
	                device.setExtStatus(extStatus);
	            }
                Map<String, Object> map = new HashMap<String, Object>();
	            extStatus.add(map);
	        }
	        Map<String, Object> map = extStatus.get(0);
	        map.put(GenericEnums.DeviceExtStatusKey.watMod.name(), watMod);
	        // watLow is kept only when the mode is on, and it is stored as the unscaled float,
	        // unlike the scaled int sent by save.
	        if(watMod==1){
                map.put(GenericEnums.DeviceExtStatusKey.watLow.name(), watLow);
            }
	        device.getExtStatus().set(0, map);
	        SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device,false);
	        TipsToastUtil.success(ExtensionSocketConfigActivity.this, "保存成功！");
	        ExtensionSocketConfigActivity.this.finish();
	    }
	    @Override
	    protected void failed(String json) {
	        super.failed(json);
	        TipsToastUtil.error(ExtensionSocketConfigActivity.this, "保存失败！");
	    }
	};
	
	void showDialog() {
		LogFactory.createLog().d("cccccc");
		if (timerPickDialog == null) {
			timerPickDialog = new TimerPickDialog(this);
		}
		// The picker reports its selected index through onDayChanged. The index is only recorded
		// here; watLow changes only when OK is pressed.
		DayChangedListener dayChangedListener = new DayChangedListener() {

			@Override
			public void onDayChanged(int day) {
				getindex=day;
				
			}
		};
		View.OnClickListener cancle = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (timerPickDialog != null) {
					if (timerPickDialog.isShowing()) {
						timerPickDialog.dismiss();
					}
				}

			}
		};
		View.OnClickListener ok=new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// For example, index 2 gives time[2] = 2.0f, and the summary is filled with "2.0".
				watLow=time[getindex];
				String tmp=String.format(showString, String.valueOf(watLow));
				tvShow.setText(tmp);
				if (timerPickDialog != null) {
					if (timerPickDialog.isShowing()) {
						timerPickDialog.dismiss();
					}
				}
			}
		};
		timerPickDialog.show1(dayChangedListener, timeShow, ok ,cancle, getindex);
		timerPickDialog.setTxt_title("请选择临界值");
		// The dialog is reused across calls and shown only when it is not already visible.
		if (timerPickDialog != null) {
			if (!timerPickDialog.isShowing()) {
				timerPickDialog.show();
			}
		}

	}
	
	/**
	 * Builds one ExecutionItem for this device with a single ext map and hands it to
	 * SendCommandUtil, with sendHandler as the callback. watMod is updated here so that the
	 * handler stores the mode that was sent.
	 */
	void save() {
		boolean ischecked = switchbuttonOnoff.isChecked();
		ExecutionItem item=new ExecutionItem();
		item.setDid(device.getId());
		item.setPid(null);
		item.setMac(device.getMac());
		Map<String, Object> ext=new HashMap<>();
		if (ischecked) {
			watMod=1;
			ext.put(GenericEnums.DeviceExtStatusKey.watMod.name(), watMod);
			// The threshold is sent as an int scaled by 1000, so 0.5f becomes 500 and 5.0f becomes
			// 5000.
			ext.put(GenericEnums.DeviceExtStatusKey.watLow.name(),(int)( watLow*1000));
		}else {
			watMod=0;
			ext.put(GenericEnums.DeviceExtStatusKey.watMod.name(), watMod);
		}
		List<Map<String, Object>> list =new ArrayList<Map<String,Object>>();
		list.add(ext);
		item.setExtStatus(list);
		new SendCommandUtil(sendHandler, item);
	}
	
}
