/*
 * Lists the camera devices of the user's zone and runs an open or a cancel security operation on
 * all of them, or on one row, through a CameraSecurity runnable on its own thread. The handler,
 * which is given to that runnable, applies per-device state changes, progress counts and a final
 * set of failed ids to the shared defendDevices list, the loading dialog and the adapter.
 * defendDevices is one list instance shared by the adapter, the handler and each batch. run_size
 * holds the total shown in progress text. A "todefend" broadcast with handleid 66 reloads the
 * list.
 */
package com.ixtatra.android.smartmgr.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.example.samplesep2p_appsdk.NewCamObj;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.thread.CameraSecurity;
import com.ixtatra.android.smartmgr.util.CameraUtil;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.widget.dialog.LoadingDialog;
import com.ixtatra.android.smartmgr.widget.swithbutton.SwitchButton;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.umeng.analytics.MobclickAgent;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.commons.lang3.StringUtils;

public class DefendActivity extends BasicActivity
{

	@InjectView(R.id.tv_title) TextView mTvTitle;
	@InjectView(R.id.lv_defend_device) ListView lv_defend_device;
	@InjectView(R.id.et_sense) EditText et_sense;
	@InjectView(R.id.et_inter) EditText et_inter;
	@InjectView(R.id.tv_de) TextView tv_de;

	/**
	 * Zone used both to load devices and to map failed ids to names. It falls back to
	 * "DEF_ZONE_ID" when the stored value is null or empty.
	 */
	String zoneid;
	private LoadingDialog dialog;
	/**
	 * Progress template taking the completed count and the total. It is filled by the batch
	 * starters and by handler case 78.
	 */
	private String tips = "己完成：%d/%d";
	private DefendDeviceAdapter adapter;
	private List<Device> defendDevices = new ArrayList<Device>();
	/**
	 * Device count captured at each reload. The batch starters copy it into run_size.
	 */
	private int defends_size;
	private String defaut_s = "灵敏度默认值为%d,间隔默认值为%d";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_defend);
		// Views must be bound here, before initData and setDefault touch mTvTitle and
		// lv_defend_device.
		ButterKnife.inject(this);

		UserPreferences preferences = Esperandro.getPreferences(
				UserPreferences.class, this);
		zoneid = preferences.zoneid();
		if (zoneid == null || zoneid.equals(""))
		{
			zoneid = "DEF_ZONE_ID";
		}
		NewCamObj.initAPI();
		// Order matters: the list must be filled before checkAllDevice adds default statuses and
		// before setDefault decides whether to create the adapter.
		getCameraDevice();
		checkAllDevice();
		initData();
		setDefault();
		tv_de.setVisibility(View.GONE);

	}

	private void getCameraDevice()
	{
		// Clears and refills the same list object instead of replacing it. The adapter holds a
		// reference to this list, so a reload only needs notifyDataSetChanged.
		defendDevices.clear();
		List<Device> tmp = SyncRSPDataPerference.instance().getZoneDeviceIncludeTypeOnlyMCamera(
				zoneid, 3);
		defendDevices
				.addAll(tmp);
		defends_size = defendDevices.size();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
		// Skipped when the zone has no cameras. Otherwise it runs on every resume, so returning
		// from a camera screen passes the list again.
		if (defendDevices.size() > 0)
		{
			deviceAddBL(defendDevices);
		}
	}

	private void deviceAddBL(List<Device> list)
	{
		SDKWathcListUtil.addWatchBeforeClear(list);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void finish()
	{
		// The receiver is unregistered here rather than in onPause, so it keeps receiving while
		// other screens are on top, until the activity finishes.
		if (brandcastreceive != null)
		{
			unregisterReceiver(brandcastreceive);
		}
		super.finish();
	}

	/**
	 * Gives each device at least one ext-status map and puts defend 0 into the first map when the
	 * key is absent. Existing values are left as they are, and getView then shows such devices as
	 * off.
	 */
	private void checkAllDevice()
	{
		Map<String, Object> extstatus;
		for (Device d : defendDevices)
		{
			if (d.getExtStatus() == null)
			{
				d.setExtStatus(new ArrayList<Map<String, Object>>());
			}
			if (d.getExtStatus().size() <= 0)
			{
				extstatus = new HashMap<String, Object>();
				d.getExtStatus().add(extstatus);
			}
			extstatus = d.getExtStatus().get(0);
			Object o = extstatus.get(GenericEnums.DeviceExtStatusKey.defend.name());
			if (o == null)
			{
				extstatus.put(GenericEnums.DeviceExtStatusKey.defend.name(), 0);
			}
		}
	}

	private SendBroadCastReceiver brandcastreceive;
	private int run_size;

	private void initData()
	{
		// Registered once per creation and kept in a field so that finish can unregister it.
		brandcastreceive = new SendBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("todefend");
		registerReceiver(brandcastreceive, intentFilter);
		mTvTitle.setText("自动录制视频");
	}

	private void setDefault()
	{
		if (defendDevices.size() > 0)
		{
			adapter = new DefendDeviceAdapter(this, defendDevices);
			setAdapter();
		}
	}

	private void setAdapter()
	{
		lv_defend_device.setAdapter(adapter);
	}

	@OnClick(R.id.ll_select_all_defend)
	void selectAllDefend()
	{
		// Starts the open operation on every listed device. run_size is set first so that progress
		// is counted against the full total: with 4 devices the text first ends in 0/4, and later
		// in 3/4 once case 78 gets arg1 3.
		if (defendDevices.size() > 0)
		{
			run_size = defends_size;
			String tmp = String.format(tips, 0, run_size);
			startSecurityThread(defendDevices, CameraSecurity.openSecurity, tmp);
		}
	}

	@OnClick(R.id.ll_cancel_all_defend)
	void seleceAllCancleDefend()
	{
		// Same as selectAllDefend, but with the cancel operation type.
		if (defendDevices.size() > 0)
		{
			run_size = defends_size;
			String tmp = String.format(tips, 0, run_size);
			startSecurityThread(defendDevices, CameraSecurity.cancleSecurity, tmp);
		}
	}

	/**
	 * 摄像头自动录制
	 * @param cameradevices
	 * @param type
	 * @param show_tips
	 */
	private void startSecurityThread(List<Device> cameradevices, final int type, String show_tips)
	{
		UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, this);
		String ftpacount = preferences.ftpaccount();
		String ftppassword = preferences.ftppwd();
		String ftpbasepath = Comments.ftpbasepath;
		// The runnable gets the handler, this activity, the operation type, the server address and
		// the security URL. The sensitivity and interval fields below may override its values
		// before it starts.
		final CameraSecurity cameraSecurity = new CameraSecurity(cameradevices,
				handler, this, type, serverAddress, getSecurityUrl());
		// A blank field leaves CameraSecurity's own value. Text that is not an integer is treated
		// the same as a blank field.
		try
		{
			if (StringUtils.isNotBlank(et_sense.getText().toString().trim()))
			{
				cameraSecurity.setSense(Integer.valueOf(et_sense.getText().toString().trim()));
			}
		} catch (NumberFormatException e)
		{
		}
		try
		{
			if (StringUtils.isNotBlank(et_inter.getText().toString().trim()))
			{
				cameraSecurity.setInterval(Integer.valueOf(et_inter.getText().toString()
						.trim()));
			}
		} catch (NumberFormatException e)
		{
		}
		// The dialog is created only after the thread starts, so the handler cases check dialog
		// for null and for showing before using it.
		final Thread cameraSecurityThread = new Thread(cameraSecurity);
		cameraSecurityThread.start();
		// 设置点击监听
		View.OnClickListener cancleClick = new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				// Asks the runnable to stop through closeThread, also interrupts its thread, and
				// then hides the dialog.
				cameraSecurity.closeThread();
				cameraSecurityThread.interrupt();
				if (dialog != null && dialog.isShowing())
				{
					dialog.cancel();
				}
			}
		};
		// Each run replaces the dialog field with a new dialog. The cancel button is wired only
		// after the dialog is showing.
		dialog = new LoadingDialog(this, show_tips);
		dialog.show();
		dialog.setText(show_tips);
		dialog.setCancleVisible(cancleClick);
	}

	private List<String> getCopyOnWriteArraySetToList(
			CopyOnWriteArraySet<String> camerafail_id)
	{
		// Copies the failed-id set into a list in iteration order. An empty set gives an empty
		// list, which the caller treats as full success.
		List<String> list = new ArrayList<String>();
		Iterator<String> it = camerafail_id.iterator();
		while (it.hasNext())
		{
			String str = it.next();
			System.out.println(str);
			list.add(str);
		}
		return list;
	}

	/**
	 * 改变设备的防护状态
	 * @param state 1表示开启，0表示关闭
	 */
	private void changeDefendDeviceState(String id, int state)
	{
		Map<String, Object> extstatus;
		// Updates only the first device whose id matches, then stops; an unknown id changes
		// nothing. The state goes into the first ext-status map, and the list or the map is
		// created when missing, so getView reads it on the next refresh.
		for (Device d : defendDevices)
		{
			if (d.getId().equals(id))
			{
				if (d.getExtStatus() == null)
				{
					d.setExtStatus(new ArrayList<Map<String, Object>>());
				}
				if (d.getExtStatus().size() > 0)
				{
					extstatus = d.getExtStatus().get(0);
					extstatus.put(GenericEnums.DeviceExtStatusKey.defend.name(),
							state);
				} else
				{
					extstatus = new HashMap<String, Object>();
					extstatus.put(GenericEnums.DeviceExtStatusKey.defend.name(),
							state);
					d.getExtStatus().add(extstatus);
				}
				break;
			}
		}
	}

	/**
	 * 设备的适配器
	 * 
	 */
	class DefendDeviceAdapter extends BaseAdapter
	{

		private Context context;
		/**
		 * This is the same list instance as defendDevices, so reloads and status changes appear
		 * after notifyDataSetChanged without rebuilding the adapter.
		 */
		private List<Device> data;

		public DefendDeviceAdapter(Context context, List<Device> data)
		{
			this.context = context;
			this.data = data;
		}

		@Override
		public int getCount()
		{
			return data.size();
		}

		@Override
		public Object getItem(int position)
		{
			return data.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			// The position doubles as the id, so ids do not follow a device across reloads.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;
			// Rows are recycled. A new row stores its holder as the tag and a reused row gets it
			// back, so the view lookups run once per inflated row.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(context).inflate(
						R.layout.list_view_defend_item, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			} else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final Device device = (Device) getItem(position);
			int imageResource = DeviceImageUtil.getImageResource(device);
			// -1 means there is no image for this device. Clearing the drawable stops a recycled
			// row from keeping another device's picture.
			if (imageResource != -1)
			{
				viewHolder.iv_defend_image.setImageResource(imageResource);
			} else
			{
				viewHolder.iv_defend_image.setImageDrawable(null);
			}
			viewHolder.tv_defend_name.setText(device.getName());
			int defend_int;
			Map<String, Object> extstatus;
			// Only 0 and 1 change the switch. A missing, blank or other value leaves the state the
			// recycled row already had, and a non-numeric value is swallowed by the catch.
			if (device.getExtStatus() != null && device.getExtStatus().size() > 0)
			{
				try
				{
					extstatus = device.getExtStatus().get(0);
					Object o = extstatus
							.get(GenericEnums.DeviceExtStatusKey.defend.name());
					String defend = "";
					if (o != null)
					{
						defend = o.toString();
					}
					if (!StringUtils.isBlank(defend))
					{
						defend_int = Integer.valueOf(defend);
						if (defend_int == 0)
						{
							viewHolder.switchbutton_defend.setChecked(false, false);
						} else if (defend_int == 1)
						{
							viewHolder.switchbutton_defend.setChecked(true, false);
						}
					}
				} catch (Exception e)
				{

				}
			}
			final SwitchButton switchButton = viewHolder.switchbutton_defend;
			viewHolder.switchbutton_defend
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
					{

						@Override
						public void onCheckedChanged(CompoundButton compoundButton,
								boolean b)
						{
							LogFactory.createLog().d("vvvv");
							// The switch is disabled before the operation starts and re-enabled by
							// the SWITCHENABLE message one second later, so another toggle cannot
							// start a second thread within that second.
							switchButton.setEnabled(false);
							String tmp;
							List<Device> tmp_device = new ArrayList<Device>();
							tmp_device.add(device);
							// This is a single-device run, so case 78 counts progress against 1.
							run_size = 1;
							if (b)
							{
								tmp = "正在开启";
								startSecurityThread(tmp_device,
										CameraSecurity.openSecurity, tmp);
							} else
							{
								tmp = "正在关闭";
								startSecurityThread(tmp_device,
										CameraSecurity.cancleSecurity, tmp);
							}
							/**
							 * 该方法是为了设置switchbutton只能点击一次，防止异步
							 */
							Message msg = handler.obtainMessage();
							msg.what = SWITCHENABLE;
							msg.obj = switchButton;
							handler.sendMessageDelayed(msg, 1000);
						}
					});
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// 设备摄像头的跳转
					LogFactory.createLog().d("ddddfafa");
					// Opens the camera content screen, passing this row's device id under the key
					// "id".
					String getid = defendDevices.get(position).getId();
					Intent intent = new Intent(DefendActivity.this,
							CameraSDContentNewActivity.class);
					Bundle b = new Bundle();
					b.putString("id", getid);
					intent.putExtras(b);
					startActivity(intent);
				}
			});
			// 长按进入移动侦测区域设置
			convertView.setOnLongClickListener(new View.OnLongClickListener()
			{
				@Override
				public boolean onLongClick(View v)
				{
					Intent intent = new Intent(DefendActivity.this,
							CameraDefendActivity.class);
					intent.putExtra("id", defendDevices.get(position).getId());
					// Passes the sensitivity only when the field is not blank.
					if (StringUtils.isNotBlank(et_sense.getText().toString().trim()))
					{
						intent.putExtra("sense", Integer.valueOf(et_sense.getText().toString().trim()));
					}
					startActivity(intent);
					return true;
				}
			});
			return convertView;
		}

		class ViewHolder
		{

			@InjectView(R.id.iv_defend_image) ImageView iv_defend_image;
			@InjectView(R.id.tv_defend_name) TextView tv_defend_name;
			@InjectView(R.id.switchbutton_defend) SwitchButton switchbutton_defend;

			ViewHolder(View view)
			{
				ButterKnife.inject(this, view);
			}

		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler()
	{
		// Cases: 77 sets one device's defend state from the operation type and refreshes the rows.
		// 76 ends a run, 78 updates progress, 66 reloads the list, 79 hands a device to
		// CameraUtil, and SWITCHENABLE re-enables a switch.
		@SuppressWarnings("unchecked")
		public void handleMessage(android.os.Message msg)
		{
			CopyOnWriteArraySet<String> camerafail_id;
			switch (msg.what)
			{
			case 77:// 修改防护的值
				// obj carries the device id. An arg2 that matches neither operation type leaves
				// the state unchanged, but the rows are still refreshed.
				String deivceid = msg.obj.toString();
				int type = msg.arg2;
				if (type == CameraSecurity.openSecurity)
				{
					changeDefendDeviceState(deivceid, 1);
				} else if (type == CameraSecurity.cancleSecurity)
				{
					changeDefendDeviceState(deivceid, 0);
				}
				adapter.notifyDataSetChanged();
				break;
			case 76:// 执行结束
				if (dialog != null && dialog.isShowing())
				{
					dialog.cancel();
				}
				// Rebinding the adapter redraws every row with the states set by case 77.
				setAdapter();
				camerafail_id = (CopyOnWriteArraySet<String>) msg.obj;
				List<String> errors = getCopyOnWriteArraySetToList(camerafail_id);
				if (errors.size() > 0)
				{
					// Failed ids are turned into names within the current zone and listed one per
					// line. An empty set shows the success toast instead.
					List<String> deviceNames = SyncRSPDataPerference.instance()
							.getDeviceNameByListID(zoneid, errors);
					new IosAlertDialog(DefendActivity.this).builder()
							.setTitle("执行结果")
							.setMsg("以下设备执行失败:\n" + StringUtils.join(deviceNames, "\n"))
							.setPositiveButton("确认", null).show();
				} else
				{
					TipsToastUtil.success(DefendActivity.this, "执行成功");
				}
				break;
			case 78:
				int succsize = msg.arg1;
				if (dialog != null && dialog.isShowing())
				{
					// For example, arg1 2 with run_size 5 shows text ending in 2/5. This is
					// skipped once the dialog is gone or cancelled.
					String tmp = String.format(tips, succsize, run_size);
					dialog.setText(tmp);
				}
				break;
			case SWITCHENABLE:
				SwitchButton sw = (SwitchButton) msg.obj;
				sw.setEnabled(true);
				break;
			case 66:
				// Refills the shared list in place and updates defends_size, so later batch runs
				// count against the new total.
				getCameraDevice();
				// 没有设备时适配器尚未创建
				if (adapter == null)
				{
					setDefault();
				} else
				{
					adapter.notifyDataSetChanged();
				}
				break;
			case 79:
				// 开始上传文件
				CameraUtil.changeCameraStateUpload((Device) msg.obj,
						serverAddress, getSecurityUrl());
				break;
			}
		}
	};
	/**
	 * Distinct from the codes 66 and 76 to 79 that the handler also handles.
	 */
	private static final int SWITCHENABLE = 1;

	public class SendBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Broadcasts without extras are ignored. Only handleid 66 triggers a reload, and that
			// reload is posted to the handler rather than done inside onReceive.
			if (intent.getExtras() == null)
			{
				return;
			}
			int handleid = intent.getExtras().getInt("handleid");
			if (handleid == 66)
			{
				handler.obtainMessage(66).sendToTarget();
			}
		}
	}
}
