/*
 * Shows one curtain device and sends open, close and stop commands for it. onCreate loads the
 * device by the id extra, then initData registers a broadcast receiver, sizes the logo and draws
 * the current state. Each button builds an ExecutionItem through sendCommand. The shared
 * sendHandler writes the confirmed sw value into the device's first ext-status map, and initView
 * then redraws. Status pushes for the same device id arrive through the receiver and go to the
 * handler as message 66, which also calls initView; the receiver registered in initData is
 * unregistered in finish.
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
import android.widget.LinearLayout;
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
import com.ixtatra.android.smartmgr.widget.RippleBackground;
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

import org.apache.commons.lang3.StringUtils;

public class CurtainControlActivity extends BasicActivity {

	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.iv_cur_open)
	LinearLayout iv_cur_open;
	@InjectView(R.id.iv_cur_close)
	LinearLayout iv_cur_close;
	@InjectView(R.id.iv_cur_pause)
	ImageView iv_cur_pause;
	@InjectView(R.id.iv_cur_logo)
	ImageView iv_logo;

	private String on_text = "开";
	private String off_text = "关";
	private String unit = "%";
	/**
	 * Threshold for the percent reply: a value at or above it records sw 1, and a lower one
	 * records sw 0.
	 */
	private int lastpercent = 0;
	/**
	 * Viewtype codes carried in SendCommandResult; succeeded switches on them to choose which sw
	 * value to store.
	 */
	private final int sendon_viewtype = 1;
	private final int sendoff_viewtype = 2;
	private final int sendstop_viewtype = 4;
	private final int sendpercent_viewtype = 3;

	private Device device;

	@InjectView(R.id.content)
	RippleBackground rippleBackground;

	HttpHandler sendHandler = new HttpHandler(this) {

		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
					});

			SendCommandResult SendCommandResult = result.getData();
			if (SendCommandResult != null) {
				int viewtype = SendCommandResult.getViewtype();
				// A device with no ext-status list gets one empty map, so the get(0) below has an
				// entry to write into.
				if (device.getExtStatus() == null
						|| device.getExtStatus().size() == 0) {
					List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
					Map<String, Object> status = new HashMap<String, Object>();
					list.add(status);
					device.setExtStatus(list);
				}

				Map<String, Object> status = device.getExtStatus().get(0);
				switch (viewtype) {
				case sendon_viewtype:
					status.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
					initView();
					break;

				case sendoff_viewtype:
					status.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
					initView();
					break;

				case sendpercent_viewtype:
					Object o = SendCommandResult.getO();
					if (o == null) {
						return;
					}

					// Example: with lastpercent 0, a reply of 40 stores sw 1 and percent "40"; a
					// non-numeric value makes Integer.valueOf throw out of succeeded.
					int tpm = Integer.valueOf(o.toString());
					if (tpm >= lastpercent) {
						status.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
					} else {
						status.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
					}

					status.put(GenericEnums.DeviceExtStatusKey.percent.name(),
							o.toString());
					initView();
					break;

				case sendstop_viewtype:
					status.put(GenericEnums.DeviceExtStatusKey.sw.name(), 3);
					initView();
					break;
				}

			}
		}

		@Override
		protected void failed(String json) {
			RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
					});
			if (result.getMsg() != null) {
				TipsToastUtil.error(CurtainControlActivity.this,
						result.getMsg());
			} else {
				TipsToastUtil.error(CurtainControlActivity.this,
						CurtainControlActivity.this.getResources().getString(R.string.command_fail));
			}
			// Redraws from the stored status, which a failed command leaves unchanged, so the view
			// returns to the last confirmed state.
			initView();
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_control_new_curtain);
		// Injection must follow setContentView so the ids resolve, and must precede initData,
		// which uses mTvTitle and iv_logo.
		ButterKnife.inject(this);

		// Requires an "id" extra; the device is looked up from stored sync data and is used by the
		// methods below.
		String deviceid = getIntent().getExtras().getString("id");

		device = SyncRSPDataPerference.instance().getDeviceById(deviceid);

		initData();
	}

	@Override
	protected void onResume() {
		// Hands this device to SDKWathcListUtil.addWatchBeforeClear on each resume, as a
		// one-element list built by deviceAddBL.
		deviceAddBL(device);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void deviceAddBL(Device... ds) {
		List<Device> list = new ArrayList<Device>();

		for (Device tmp : ds) {
			list.add(tmp);
		}

		SDKWathcListUtil.addWatchBeforeClear(list);
	}

	private void initData() {
		brandcastreceive = new SendBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("tocurtain");
		registerReceiver(brandcastreceive, intentFilter);

		mTvTitle.setText(device.getName());

		ViewGroup.LayoutParams lp = iv_logo.getLayoutParams();
		// The logo spans the screen width at one sixth of it in height, for example 1080 by 180
		// pixels.
		lp.width = getScreenWith();
		lp.height = getScreenWith() * 1 / 6;

		iv_logo.setLayoutParams(lp);
		initView();

		changeLogo(device, iv_logo);
	}

	/**
	 * Maps sw to the pause icon and the ripple. 0 shows the closed icon and 1 the open icon, both
	 * with the ripple running, while 3 shows the open icon with the ripple stopped. Other values,
	 * a blank sw or a missing status leave the views alone.
	 */
	private void initView() {
		if (device.getExtStatus() != null) {
			int size = device.getExtStatus().size();
			try {
				if (size > 0) {
					Map<String, Object> extstatus = device.getExtStatus()
							.get(0);
					Object o = extstatus
							.get(GenericEnums.DeviceExtStatusKey.sw.name());

					String sw = "";

					if (o != null) {
						sw = o.toString();
					}

					if (!StringUtils.isBlank(sw)) {
						// A non-numeric sw throws here, and the catch below leaves the views as
						// they were.
						int sw_int = Integer.valueOf(sw);
						if (sw_int == 0) {
							iv_cur_pause.setImageResource(R.drawable.curtain_c);
							startAnimation();
						} else if (sw_int == 1) {

							iv_cur_pause.setImageResource(R.drawable.curtain_o);
							startAnimation();
						} else if (sw_int == 3) {
							iv_cur_pause.setImageResource(R.drawable.curtain_o);
							stopAnimation();
						}
					}

					Object p = extstatus
							.get(GenericEnums.DeviceExtStatusKey.percent.name());

					String val = "";

					if (p != null) {
						val = p.toString();
					}

					if (!StringUtils.isBlank(val)) {
					}
				}
			} catch (Exception e) {

			}
		}
	}

	private void startAnimation() {

		rippleBackground.startRippleAnimation();
	}

	private void stopAnimation() {

		rippleBackground.stopRippleAnimation();
	}

	@OnClick(R.id.iv_cur_open)
	void sendOnCommand() {
		sendCommand(sendon_viewtype, GenericEnums.DeviceExtStatusKey.sw.name(),
				1);
	}

	@OnClick(R.id.iv_cur_pause)
	void sendStopCommand() {
		sendCommand(sendstop_viewtype,
				GenericEnums.DeviceExtStatusKey.sw.name(), 3);
	}

	@OnClick(R.id.iv_cur_close)
	void sendOffCommand() {
		sendCommand(sendoff_viewtype,
				GenericEnums.DeviceExtStatusKey.sw.name(), 0);
	}

	/**
	 * value is the status key and gotoPowStatus the target sw. The same number goes into the
	 * request's ext status and into the SendCommandResult passed with sendHandler, and pid and mac
	 * are sent as null.
	 */
	private void sendCommand(int viewtype, String value, int gotoPowStatus) {
		ExecutionItem item = new ExecutionItem();
		item.setDid(device.getId());

		item.setPid(null);
		item.setMac(null);
		Map<String, Object> ext = new HashMap<String, Object>();
		ext.put(value, gotoPowStatus);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		list.add(ext);
		item.setExtStatus(list);
		SendCommandResult sendCommandResult = new SendCommandResult();
		sendCommandResult.setViewtype(viewtype);
		sendCommandResult.setO(gotoPowStatus);
		new SendCommandUtil(sendHandler, item, sendCommandResult);
	}

	@Override
	public void finish() {
		// Pairs with the registerReceiver call in initData.
		unregisterReceiver(brandcastreceive);
		super.finish();
	}

	private SendBroadCastReceiver brandcastreceive;

	public class SendBroadCastReceiver extends BroadcastReceiver

	{
		@Override
		public void onReceive(Context context, Intent intent) {

			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			// A missing handleid reads as 0 and matches no case.
			int handleid = bundle.getInt("handleid");
			switch (handleid) {
			// refresh the view when a status push arrives for this device
			case 66:
				String id = bundle
						.getString("deciceid");
				// The extra key is read as "deciceid"; a broadcast without it is not for this device.
				if (device.getId().equals(id)) {

					// The refresh goes through the handler, whose case 66 calls initView.
					handler.obtainMessage(66).sendToTarget();
				}
				break;
			}
		}
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 66:
				initView();
				break;

			}

		}
	};
}
