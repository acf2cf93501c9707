/*
 * Shows one stored device's details and the actions allowed on it. The device id is read from the
 * launching intent once, in onCreate. The Device itself is reread from SyncRSPDataPerference on
 * every onStart, so edits made on screens started from here show up on return. Whether dId equals
 * the device owner decides which buttons appear and what the power label says. Deletion goes
 * through a confirmation dialog. For owned devices it also sends a server DELETE, whose success
 * handler removes the local copy and closes the screen.
 */
package com.ixtatra.android.smartmgr.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.DensityUtil;
import com.ixtatra.android.widget.isodialog.ActionSheetDialog;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.common.prop.Localizer;
import com.ixtatra.smartmgr.entities.db.Device;
import com.umeng.analytics.MobclickAgent;

import org.apache.commons.lang3.StringUtils;

public class DeviceDetailActivity extends BasicActivity {

	@InjectView(R.id.tv_name)
	TextView mTvName;
	@InjectView(R.id.tv_location)
	TextView mTvLocation;
	@InjectView(R.id.tv_ssid)
	TextView mTvSsid;
	@InjectView(R.id.tv_loc_addr)
	TextView mTvLocAddr;
	@InjectView(R.id.tv_company)
	TextView mTvCompany;
	@InjectView(R.id.tv_type)
	TextView mTvType;
	@InjectView(R.id.tv_nwk_status)
	TextView mTvNwkStatus;
	@InjectView(R.id.tv_pow_status)
	TextView mTvPowStatus;
	@InjectView(R.id.btn_add)
	Button mBtnAdd;
	@InjectView(R.id.tv_setting)
	TextView mTvSetting;
	@InjectView(R.id.tv_power)
	TextView mTvPower;
	@InjectView(R.id.btn_change)
	Button mBtnChange;

	private Device device;
	private String deviceId;

	/**
	 * Runs only after the server confirms the delete: the device is then dropped from the locally
	 * cached device list and the activity finishes, returning to whatever started it.
	 */
	private HttpHandler deleteHandler = new HttpHandler(this, "删除中...") {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);

			LogFactory.createLog("del").d("iddd:" + deviceId);
			boolean isdelete = SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(deviceId,true);
			LogFactory.createLog("del").d("isdelete:" + isdelete);
			finish();
		}
	};

	/**
	 * setContentView must precede ButterKnife.inject, since injection looks the views up in the
	 * content just set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_detail);
		ButterKnife.inject(this);
		initData();
	}

	/**
	 * Loading in onStart rather than onCreate refreshes the screen after, for example,
	 * DeviceNameActivity stores a new name and finishes.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		initDevice();
	}

	/**
	 * Umeng session tracking: each onResume call here is paired with the onPause call below.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Pops a three-item menu anchored near the top right. Item 0 opens TV learning and item 1 the
	 * condition learning screen. Any other index opens a sheet for choosing a one-, two- or
	 * three-way switch, passed on as model 1, 2 or 3. Every path sends kind 1 and this device's
	 * id; the settings entries built in initDevice send kind 2 instead.
	 */
	@OnClick(R.id.btn_add)
	void addDevice() {
		final String[] items = { "新增电视遥控", "新增空调遥控" ,"新增开关遥控"};
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setAdapter(new ArrayAdapter<String>(this,
				R.layout.list_view_item4, items),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						setSave(false);
						if (which == 0) {
							Intent intent = new Intent(DeviceDetailActivity.this,
									StudyTVNewActivity.class);
							Bundle b = new Bundle();
							b.putInt("kind", 1);
							b.putString("id", device.getId());
							intent.putExtras(b);
							startActivity(intent);
						} else if (which == 1) {
							Intent intent = new Intent(DeviceDetailActivity.this,
									StudyConditionNewActivity.class);
							Bundle b = new Bundle();
							b.putInt("kind", 1);
							b.putString("id", device.getId());
							intent.putExtras(b);
							startActivity(intent);
						} else {
							// 选择开关路数的对话框
							new ActionSheetDialog(DeviceDetailActivity.this).builder()
									.setTitle("请选择开关类型").setCancelable(false)
									.setCanceledOnTouchOutside(false)
									.addSheetItem("一路开关", new ActionSheetDialog.OnSheetItemClickListener() {
                                        @Override
                                        public void onClick(int which) {
											Intent intent = new Intent(DeviceDetailActivity.this,
													SwitchConfigActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt("kind", 1);
											bundle.putString("id", device.getId());
											bundle.putInt("model",1);
											intent.putExtras(bundle);
											startActivity(intent);
                                        }
                                    })
									.addSheetItem("二路开关",new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent(DeviceDetailActivity.this,
													SwitchConfigActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt("kind", 1);
											bundle.putString("id", device.getId());
											bundle.putInt("model",2);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									})
									.addSheetItem("三路开关",new ActionSheetDialog.OnSheetItemClickListener() {
										@Override
										public void onClick(int which) {
											Intent intent = new Intent(DeviceDetailActivity.this,
													SwitchConfigActivity.class);
											Bundle bundle = new Bundle();
											bundle.putInt("kind", 1);
											bundle.putString("id", device.getId());
											bundle.putInt("model",3);
											intent.putExtras(bundle);
											startActivity(intent);
										}
									})
									.show();
							}
						}
				});
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();

		// Placement is changed after show(): gravity pins the dialog to the top right, width is a
		// fixed 400 pixels, and the vertical offset is 33 dp converted to pixels for the screen
		// density.
		alert.getWindow().setGravity(Gravity.TOP | Gravity.RIGHT);
		WindowManager.LayoutParams layoutParams = alert.getWindow()
				.getAttributes();
		layoutParams.width = 400; // 宽度
		layoutParams.y = DensityUtil.dipToPx(this, 33);

		alert.getWindow().setAttributes(layoutParams);
	}

	/**
	 * Hands over the id and current name; DeviceNameActivity prefills its field with that name.
	 */
	@OnClick(R.id.rl_device_name)
	void updateDeviceName() {
		setSave(false);
		Intent intent = new Intent(this, DeviceNameActivity.class);
		intent.putExtra("deviceId", deviceId);
		intent.putExtra("deviceName", device.getName());
		startActivity(intent);
	}

	/**
	 * A device with a blank owner is only removed from the local list, with no server call.
	 * Otherwise a DELETE is sent to /dev/del with the device id and the security parameters, and
	 * deleteHandler removes the local copy only on success.
	 */
	@OnClick(R.id.btn_delete)
	void deleteDevice() {
		new IosAlertDialog(this).builder().setTitle("确认")
				.setMsg("确定删除设备【" + device.getName() + "】吗？")
				.setPositiveButton("确认", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (StringUtils.isBlank(device.getOwner())) {
							SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(deviceId,true);
							finish();
						} else {
							String url = serverAddress + "/dev/del?did="
									+ deviceId + "&" + getSecurityUrl();
							new HttpConnectionUtil(deleteHandler).delete(url);
						}
					}
				}).setNegativeButton("取消", null).show();
	}

	/**
	 * Reachable only when initDevice made the button visible: dId owns the device and it has no
	 * pid.
	 */
	@OnClick(R.id.btn_change)
	void changeDevice() {
		Intent intent = new Intent(this, ChangeOwnerActivity.class);
		intent.putExtra("deviceId", device.getId());
		startActivity(intent);
	}

	/**
	 * For a device with a blank owner, labelled as temporary use, the click does nothing.
	 */
	@OnClick(R.id.tv_power)
	void viewAccount() {
		if (StringUtils.isNotBlank(device.getOwner())) {
			Intent intent = new Intent(this, DeviceAccountActivity.class);
			intent.putExtra("deviceId", device.getId());
			startActivity(intent);
		}
	}

	private void initData() {
		deviceId = getIntent().getStringExtra("deviceId");
	}

	/**
	 * Rebuilds the whole screen from the stored device. In the owner branch, type 36 shows the add
	 * button. Types 35, 2 and 32 show the settings entry, which opens TV learning, condition
	 * learning or switch configuration with kind 2; the switch path also passes the device's own
	 * model. Any other type hides the settings entry.
	 */
	private void initDevice() {
		device = SyncRSPDataPerference.instance().getDeviceById(deviceId);
		// StringUtils.equals is null-safe, so a null owner counts as a match only when dId is null
		// too.
		if (StringUtils.equals(device.getOwner(), dId)) {
			if (device.getType() == 36) {
				mBtnAdd.setVisibility(View.VISIBLE);
			} else {
				mBtnAdd.setVisibility(View.GONE);
			}

			// 设备类型
			if (device.getType() == 35) {
				mTvSetting.setVisibility(View.VISIBLE);
				// Each onStart sets a fresh listener, replacing the previous one.
				mTvSetting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setSave(false);
						Intent intent = new Intent(DeviceDetailActivity.this,
								StudyTVNewActivity.class);
						Bundle b = new Bundle();
						b.putInt("kind", 2);
						b.putString("id", device.getId());
						intent.putExtras(b);
						startActivity(intent);
					}
				});
			} else if(device.getType() == 2){
				mTvSetting.setVisibility(View.VISIBLE);
				mTvSetting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						setSave(false);
						Intent intent = new Intent(DeviceDetailActivity.this,
								StudyConditionNewActivity.class);
						Bundle b = new Bundle();
						b.putInt("kind", 2);
						b.putString("id", device.getId());
						intent.putExtras(b);
						startActivity(intent);
					}
				});
			}else if(device.getType() == 32){
			mTvSetting.setVisibility(View.VISIBLE);
			mTvSetting.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setSave(false);
					Intent intent = new Intent(DeviceDetailActivity.this,
							SwitchConfigActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("kind", 2);
					bundle.putString("id", device.getId());
					bundle.putInt("model",device.getModel());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			} else{
				mTvSetting.setVisibility(View.GONE);
			}
			mTvPower.setText("管理员 ＞");
			// Only a device without a pid, that is one not shown through a parent, can change
			// owner.
			if (StringUtils.isBlank(device.getPid())) {
				mBtnChange.setVisibility(View.VISIBLE);
			} else {
				mBtnChange.setVisibility(View.GONE);
			}
		} else {
			// Non-owners get no add, settings or change buttons; the power label instead tells a
			// shared user (owner set) from temporary use (no owner).
			mBtnAdd.setVisibility(View.GONE);
			mTvSetting.setVisibility(View.GONE);
			mBtnChange.setVisibility(View.GONE);
			if (StringUtils.isNotBlank(device.getOwner())) {
				mTvPower.setText("被分享用户 ＞");
			} else {
				mTvPower.setText("临时使用");
			}
		}
		mTvName.setText(device.getName());

		// A top-level device shows its own location, SSID and company, each guarded against
		// missing extInfo. A device with a pid shows its parent's location, SSID and address. It
		// shows its own company only if that is non-blank, else the parent's.
		if (StringUtils.isBlank(device.getPid())) {
			mTvLocation.setText(device.getExtInfo() != null ? device.getExtInfo().getLocation() : null);
			mTvSsid.setText(device.getExtInfo() != null ? device.getExtInfo().getSsid() : null);
			mTvLocAddr.setText(device.getLocAddr());
			mTvCompany.setText(device.getExtInfo() != null ? device.getExtInfo().getCompany() : null);
		} else {
			Device parentDevice = SyncRSPDataPerference.instance().getDeviceById(device.getPid());
			mTvLocation.setText(parentDevice.getExtInfo().getLocation());
			mTvSsid.setText(parentDevice.getExtInfo().getSsid());
			mTvLocAddr.setText(parentDevice.getLocAddr());
			if(device.getExtInfo() != null && StringUtils.isNotBlank(device.getExtInfo().getCompany())){
				mTvCompany.setText(device.getExtInfo().getCompany());
			}else{
				mTvCompany.setText(parentDevice.getExtInfo().getCompany());
			}

		}

		// Appends the version when present: a localized type name T and version 1.2 give "T -
		// 1.2".
		if (device.getExtInfo() != null
				&& StringUtils.isNotBlank(device.getExtInfo().getVer())) {
			mTvType.setText(Localizer.get(GenericEnums.DeviceType.class,
					device.getType()) + " - " + device.getExtInfo().getVer());
		} else {
			mTvType.setText(Localizer.get(GenericEnums.DeviceType.class,
					device.getType()));
		}

		// Status 2 is folded into 1 before lookup, so both show the same localized text.
		int nwk = device.getNwkStatus();
		if (nwk == 2) {
			nwk = 1;
		}
		mTvNwkStatus.setText(Localizer.get(GenericEnums.DeviceNwkStatus.class,
				Integer.valueOf(nwk)));
		mTvPowStatus
				.setText(Localizer.get(GenericEnums.DevicePowStatus.class, device.getPowStatus()));
	}
}
