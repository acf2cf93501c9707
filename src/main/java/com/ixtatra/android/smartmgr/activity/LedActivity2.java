/*
 * Drives a single LED device screen: it loads the device named by the intent's "id" extra from
 * SyncRSPDataPerference, then shows a power icon and a brightness SeekBar ranging 0–6. Power taps,
 * the four mode buttons and brightness drags each build a pair of status maps and pass them
 * through sendCommand to SendCommandUtil, with sendHandler receiving the outcome. The handler
 * branches on the viewtype carried back in SendCommandResult. A success tagged AFTER merges the
 * returned status into the device, saves it and redraws; a failure tagged BEFORE redraws after 500
 * ms. A "toDevice" broadcast with handleid 66 for this device also redraws via setDevice while
 * isSync is true.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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

public class LedActivity2 extends BasicActivity implements
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Viewtype tags stored in SendCommandResult; the handler switches on their raw values, so 2
	 * (AFTER) drives the success merge and 1 (BEFORE) drives the delayed reload on failure.
	 */
	private static final int BEFORE = 1;
	private static final int AFTER = 2;

	private Device device;
	/**
	 * Only 0 and 1 are handled by setPowStatus; 0 also blocks mode and brightness commands.
	 */
	private int sw; // 开关
	/**
	 * Kept at least 1 by onProgressChanged even when the bar sits at 0.
	 */
	private int brtLvl; // 灯的亮度等级
	private boolean isSync = true;
	private String deviceId;
	/**
	 * Keyed by lmpMod value; each entry holds the brightness shown for that mode: 1→1, 2→3, 3→4,
	 * 4→6.
	 */
	private Map<Integer, Map<String, Integer>> preMode; // 保存预设值

	// 头部布局和标题
	RelativeLayout mRlTitle;
	TextView mTvName;

	ImageView mIvPower; // 电源按钮

	SeekBar mSbBrt; // 亮度拖动条

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ButterKnife injection must run before setMax and initData, because both touch the bound
		// views.
		setContentView(R.layout.activity_led2);
		// 初始化控件和数据
		ButterKnife.inject(this);
		// 初始化亮度等级
		mSbBrt.setMax(6);
		initData();
		// 注册广播
		registerReceiver(updateBroadcastReceiver, new IntentFilter("toDevice"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Hands a one-element list with the current device to the watch utility every time the
		// screen comes back to the foreground.
		List<Device> list = new ArrayList<Device>();
		list.add(device);
		SDKWathcListUtil.addWatchBeforeClear(list);
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(updateBroadcastReceiver);
	}

	/**
	 * The first button sends lmpMod 4. The mapping is not positional: mode1→4, mode2→2, mode3→3,
	 * mode4→1.
	 */
	void mode1Click() {
		if (sw == 0) {
			TipsToastUtil.error(this, "请先打开电源");
		} else {
			// 发送的模式为4
			Map<String, Object> dbExtStatus = new HashMap<String, Object>();
			Map<String, Object> showExtStatus = new HashMap<String, Object>();
			dbExtStatus.put(DeviceExtStatusKey.lmpMod.name(), 4);
			showExtStatus.put(DeviceExtStatusKey.lmpMod.name(), 4);
			// Only the display map gets the preset brightness, so a success for lmpMod 4 shows
			// brtLvl 6 while the stored command carries lmpMod alone.
			showExtStatus.putAll(preMode.get(4));
			// 保存界面
			SendCommandResult result = new SendCommandResult();
			result.setViewtype(AFTER);
			// 发送命令
			sendCommand(dbExtStatus, showExtStatus, result);
		}

	}

	/**
	 * Sends lmpMod 2 and shows preset brightness 3.
	 */
	void mode2Click() {
		if (sw == 0) {
			TipsToastUtil.error(this, "请先打开电源");
		} else {
			// 发送的模式为2
			Map<String, Object> dbExtStatus = new HashMap<String, Object>();
			Map<String, Object> showExtStatus = new HashMap<String, Object>();
			dbExtStatus.put(DeviceExtStatusKey.lmpMod.name(), 2);
			showExtStatus.put(DeviceExtStatusKey.lmpMod.name(), 2);
			showExtStatus.putAll(preMode.get(2));
			// 保存界面
			SendCommandResult result = new SendCommandResult();
			result.setViewtype(AFTER);
			// 发送命令
			sendCommand(dbExtStatus, showExtStatus, result);
		}

	}

	/**
	 * Sends lmpMod 3 and shows preset brightness 4.
	 */
	void mode3Click() {
		if (sw == 0) {
			TipsToastUtil.error(this, "请先打开电源");
		} else {
			// 发送的模式为3
			Map<String, Object> dbExtStatus = new HashMap<String, Object>();
			Map<String, Object> showExtStatus = new HashMap<String, Object>();
			dbExtStatus.put(DeviceExtStatusKey.lmpMod.name(), 3);
			showExtStatus.put(DeviceExtStatusKey.lmpMod.name(), 3);
			showExtStatus.putAll(preMode.get(3));
			// 保存界面
			SendCommandResult result = new SendCommandResult();
			result.setViewtype(AFTER);
			// 发送命令
			sendCommand(dbExtStatus, showExtStatus, result);
		}
	}

	/**
	 * Sends lmpMod 1 and shows preset brightness 1.
	 */
	void mode4Click() {
		if (sw == 0) {
			TipsToastUtil.error(this, "请先打开电源");
		} else {
			// 发送的模式为1
			Map<String, Object> dbExtStatus = new HashMap<String, Object>();
			Map<String, Object> showExtStatus = new HashMap<String, Object>();
			dbExtStatus.put(DeviceExtStatusKey.lmpMod.name(), 1);
			showExtStatus.put(DeviceExtStatusKey.lmpMod.name(), 1);
			showExtStatus.putAll(preMode.get(1));
			// 保存界面
			SendCommandResult result = new SendCommandResult();
			result.setViewtype(AFTER);
			// 发送命令
			sendCommand(dbExtStatus, showExtStatus, result);
		}
	}

	// 电源操作
	void powerClick() {
		// 根据电源的开关来设置
		if (sw == 0)
			sw = 1;
		else
			sw = 0;

		// 保存到sw到远方数据库和界面
		Map<String, Object> dbExtStatus = new HashMap<String, Object>();
		// sw is flipped locally before the command goes out, but the icon is not redrawn here. It
		// changes only when the success handler stores the returned sw and setDevice reloads it.
		Map<String, Object> showExtStatus = new HashMap<String, Object>();
		dbExtStatus.put(DeviceExtStatusKey.sw.name(), sw);
		showExtStatus.put(DeviceExtStatusKey.sw.name(), sw);

		// 保存界面
		SendCommandResult result = new SendCommandResult();
		result.setViewtype(AFTER);
		// 发送命令
		sendCommand(dbExtStatus, showExtStatus, result);
	}

	private void initData() {
		// 设备预先设置好的值
		preMode = new HashMap<Integer, Map<String, Integer>>();
		// Preset brightness per mode; these values must stay within the SeekBar range 0–6.
		Map<String, Integer> extStatus = new HashMap<String, Integer>();
		extStatus.put(DeviceExtStatusKey.brtLvl.name(), 3);
		preMode.put(2, extStatus);
		Map<String, Integer> extStatus1 = new HashMap<String, Integer>();
		extStatus1.put(DeviceExtStatusKey.brtLvl.name(), 1);
		preMode.put(1, extStatus1);
		Map<String, Integer> extStatus2 = new HashMap<String, Integer>();
		extStatus2.put(DeviceExtStatusKey.brtLvl.name(), 6);
		preMode.put(4, extStatus2);
		Map<String, Integer> extStatus3 = new HashMap<String, Integer>();
		extStatus3.put(DeviceExtStatusKey.brtLvl.name(), 4);
		preMode.put(3, extStatus3);

		// 获取id
		deviceId = getIntent().getExtras().getString("id");
		// 获取后的信息设置到界面上
		setDevice();
		mTvName.setText(device.getName());
		mSbBrt.setOnSeekBarChangeListener(this);
	}

	// 根据获取到的device信息设置界面
	private void setDevice() {
		// Replaces the device object with the stored copy on every call, so changes made only to
		// the previous object are dropped unless saved first.
		device = SyncRSPDataPerference.instance().getDeviceById(deviceId);
		// 保存sw
		sw = device.getPowStatus();
		// 设置控件
		setPowStatus();

		// 设置模式和亮度的值
		if (device.getExtStatus() == null) {
			// Guarantees a non-empty ext status list, because the success handler and
			// onStopTrackingTouch read get(0) without checks.
			Map<String, Object> map_status = new HashMap<String, Object>();
			List<Map<String, Object>> extStatus = new ArrayList<Map<String, Object>>();
			extStatus.add(map_status);
			device.setExtStatus(extStatus);
		}
		if (device.getExtStatus().size() <= 0) {
			Map<String, Object> map_status = new HashMap<String, Object>();
			device.getExtStatus().add(map_status);
		}
		Map<String, Object> extStatus = device.getExtStatus().get(0);
		// 获取亮度值并保存
		// 若设备第一次运行，没有所需ExtStatus的值，现默认设置值为亮度等级为1
		if (extStatus.containsKey(DeviceExtStatusKey.brtLvl.name())) {
			// The stored value may be a number or a string, and toString plus parseInt accepts
			// both, e.g. 3 or "3".
			brtLvl = Integer.parseInt(extStatus
					.get(DeviceExtStatusKey.brtLvl.name()).toString());
		} else {
			brtLvl = 1;
		}
		// 灯亮度控件设置
		if (sw == 0)
			mSbBrt.setProgress(0);
		else
			mSbBrt.setProgress(brtLvl);

	}

	private void setPowStatus() {
		// 根据电源的开关来设置
		switch (sw) {
		case 0:
			mIvPower.setImageResource(R.drawable.led_off);
			break;
		case 1:
			mIvPower.setImageResource(R.drawable.led_on);
			break;
		}

	}

	private BroadcastReceiver updateBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras(); // 得到广播中的Bundle
			if (bundle == null) {
				return;
			}
			// The keys "handleid" and "deciceid" must match exactly what the sender puts in the
			// bundle.
			int handleId = bundle.getInt("handleid");
			// 设备状态变化的广播
			if (handleId == 66) {
				// 判断是否是该设备传来的广播
				String did = bundle.getString("deciceid");
				// Broadcasts for other devices are ignored; a matching one reloads the screen from
				// storage.
				if (device.getId().equals(did)) { // 获取新的设备的信息
					if (isSync)
						setDevice(); // 得到设备后设置界面
				}
			}
		}
	};

	/**
	 * 向远程数据库发送状态信息
	 * 
	 * @param dbExtStatus
	 *            存数据库的信息
	 * @param showExtStatus
	 *            界面的信息
	 * @param result
	 *            保存界面类型和界面信息
	 */
	void sendCommand(Map<String, Object> dbExtStatus,
			Map<String, Object> showExtStatus, SendCommandResult result) {

		// The db map becomes the single ext status entry of the command item. The display map
		// rides on the result so the handler can apply it once the response is parsed.
		ExecutionItem item = new ExecutionItem();
		item.setDid(deviceId);
		// 添加ext列表
		List<Map<String, Object>> extStatus = new ArrayList<Map<String, Object>>();
		extStatus.add(dbExtStatus);
		item.setExtStatus(extStatus);
		// 延迟发送，并设置界面
		result.setExtStatus(showExtStatus);
		new SendCommandUtil(sendHandler, item, result);
	}

	HttpHandler sendHandler = new HttpHandler(this) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<SendCommandResult> retData = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
					});
			SendCommandResult result = retData.getData();
			if (result != null) {
				// 根据第一步发送命令返回的结果进行对应的设置
				switch (result.getViewtype()) {
				case 2:
					// Example for power on: {sw:1} sets pow status 1, the map is merged into the
					// first ext map, the device is saved, and setDevice redraws with led_on. Other
					// viewtypes fall through with no update.
					Map<String, Object> extStatus = result.getExtStatus();
					if (extStatus.containsKey(DeviceExtStatusKey.sw.name())) {
						device.setPowStatus(Integer.parseInt(extStatus.get(
								DeviceExtStatusKey.sw.name()).toString()));
					}
					device.getExtStatus().get(0).putAll(extStatus);
					// 保存设备和设置界面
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
			// 失败后先提示，然后根据情况修改数据库值
			RESTResult<SendCommandResult> retData = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
					});
			// Uses the server message when present, otherwise the generic command_fail string.
			if (retData.getMsg() != null)
				TipsToastUtil.error(LedActivity2.this, retData.getMsg());
			else
				TipsToastUtil.error(LedActivity2.this,
						getResources().getString(R.string.command_fail));

			SendCommandResult result = retData.getData();
			if (result != null) {
				// 根据第一步发送命令返回的结果进行对应的设置
				switch (result.getViewtype()) {
				case 1:
					// A failed brightness change (BEFORE) reloads the stored device after 500 ms,
					// snapping the bar back to the last saved level.
					sendHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							// 接收下信息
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
			// Re-enables redraws from device broadcasts.
			isSync = true;
		}
	};

	/** 处理拖动条 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// The level tracks the bar live but nothing is sent until the drag ends; progress 0 is
		// clamped to level 1.
		switch (seekBar.getId()) {
		case R.id.sb_brt: // 亮度等级
			// 等级最小为1
			if (seekBar.getProgress() < 1) {
				brtLvl = 1;
			} else {
				brtLvl = seekBar.getProgress();
			}
			break;

		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		// 若sw关闭提示要先把sw打开
		if (sw == 0) {
			TipsToastUtil.error(this, "请先打开电源");
		} else {
			// Compares against the first stored ext map so a drag that ends on the saved level
			// sends nothing, e.g. stored 3 and drag to 5 sends brtLvl 5, while drag to 3 sends
			// none.
			Map<String, Object> showExtStatus = device.getExtStatus().get(0);
			switch (seekBar.getId()) {
			case R.id.sb_brt: // 亮度等级
				// 拖动亮度结束将拖动的数值发送给设备
				Object brtTmp = showExtStatus.get(
						DeviceExtStatusKey.brtLvl.name());
				if (brtTmp == null
						|| brtLvl != Integer.parseInt(brtTmp.toString())) {
					// 保存界面上设置的信息
					Map<String, Object> dbExtStatus = new HashMap<String, Object>();
					Map<String, Object> showExtStatus1 = new HashMap<String, Object>();
					dbExtStatus.put(DeviceExtStatusKey.brtLvl.name(), brtLvl);
					showExtStatus1.put(DeviceExtStatusKey.brtLvl.name(), brtLvl);
					// 设置返回值
					SendCommandResult result = new SendCommandResult();
					result.setViewtype(BEFORE);
					// 发送命令
					sendCommand(dbExtStatus, showExtStatus1, result);
				}
				// When dragged to 0 the level is already 1, so the bar is moved back to 1; a bar
				// at 1 is simply set again.
				if (brtLvl == 1)
					seekBar.setProgress(brtLvl); // 设置结束时seekbar回弹到1
				break;
			}
		}
	}
}
