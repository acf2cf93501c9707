/*
 * Shows the outlets of one multi-socket device and lets the user switch them on or off singly or
 * all together. Element 0 of the device's extStatus list holds device-wide settings (watMod,
 * watLow), and each later element is one outlet, so list rows are extStatus shifted by one.
 * Commands go through sendCommand to SendCommandUtil, with sendHandler as the callback; on success
 * the handler patches the cached device's sw values, saves the device and reruns initView. A
 * "toDevice" broadcast with handleid 66 for this device also reruns initView, through the handler
 * field.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.ixtatra.android.util.DateUtil;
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

public class ExtensionSocketActivity extends BasicActivity{
	/**
	 * Bound by ExtensionSocketActivity$$ViewInjector when onCreate calls ButterKnife.inject;
	 * clicks on mLlAllOn, mLlAllOff and tvSave go to sendAllOn, sendAllOff and gotoConfig.
	 */
	TextView mTvTitle;
	ImageView mIvLogo;
	ListView mLvSockets;
	LinearLayout mLlAllOn;
	LinearLayout mLlAllOff;
	TextView tvSave;
	TextView tv_socket_warn;
	/**
	 * Reloaded from SyncRSPDataPerference in onCreate and in every onResume, so changes saved by
	 * other screens show up when the user returns.
	 */
	private Device device;
	private String deviceid;
	/**
	 * The same list instance is given to SocketAdapter, so initView refills it in place and only
	 * has to notify the adapter.
	 */
	private List<Map<String, Object>> data;
	private SocketAdapter adapter = null;
	/**
	 * These codes travel in SendCommandResult; succeeded switches on the literals 1 to 4, which
	 * must stay equal to these values.
	 */
	private final int viewtype_sendallon = 1;
	private final int viewtype_sendalloff = 2;
	private final int viewtype_sendone_on = 3;
	private final int viewtype_sendone_off = 4;
	/**
	 * One %s, filled with watLow in initView.
	 */
	private String tips = "已开启功率小于%sw自动断电";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_extension_socket);
		// Must run before initData, which reads mIvLogo and tvSave.
		ButterKnife.inject(this);
		// Expects the starting intent to carry extras with the device id under "id".
		deviceid = getIntent().getExtras().getString("id");
		device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
		initData();
	}
	
	/**
	 * Gathers the given devices into a list and hands it to SDKWathcListUtil.addWatchBeforeClear;
	 * onResume passes only the current device.
	 */
	private void deviceAddBL(Device... ds) {
		List<Device> list=new ArrayList<Device>();
		for (Device tmp : ds) {
			list.add(tmp);
		}
		SDKWathcListUtil.addWatchBeforeClear(list);
	}
	@Override
	protected void onResume() {
		super.onResume();
		device = SyncRSPDataPerference.instance().getDeviceById(deviceid);
		mTvTitle.setText(device.getName());
		// initView relies on data, which initData created during onCreate, so it can run here.
		initView();
		deviceAddBL(device);
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void initData() {
		// Registered here and unregistered in finish.
		brandcastreceive = new SendBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("toDevice");
		this.registerReceiver(brandcastreceive, intentFilter);
		
		int screenWith = getScreenWith();
		// Logo height is a sixth of the screen width, e.g. 1080 px wide gives 180 px.
		int logoHeight = screenWith / 6;
		ViewGroup.LayoutParams lp = mIvLogo.getLayoutParams();
		lp.height = logoHeight;
		mIvLogo.setLayoutParams(lp);
		changeLogo(device, mIvLogo);
		
		tvSave.setText("设置");
		tvSave.setVisibility(View.VISIBLE);

		// Starts empty; the first onResume fills it through initView.
		data = new ArrayList<Map<String, Object>>();
	}

	private void initView() {
		// Clearing and refilling keeps the list instance the adapter holds.
		data.clear();
		List<Map<String, Object>> extStatus = device.getExtStatus();
		List<Map<String, Object>> tmp = new ArrayList<Map<String, Object>>();
		// Needs at least two entries; null or a single entry leaves no rows. With 4 entries,
		// indices 1 to 3 become rows 0 to 2.
		if (extStatus != null && extStatus.size() > 1) {
			for (int i = 1; i < extStatus.size(); i++) {
				tmp.add(extStatus.get(i));
			}
		}
		data.addAll(tmp);
		// The adapter is built once; later calls only notify it of the refilled data.
		if (adapter == null) {
			adapter = new SocketAdapter(this, data);
			mLvSockets.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
		// Defaults hide the warning when element 0 lacks the settings.
		int watMod = 0;
		float watLow = 0;
		if (extStatus != null && extStatus.size() > 1) {
			Map<String, Object> map = extStatus.get(0);
			Object object = map.get(GenericEnums.DeviceExtStatusKey.watMod
					.name());
			if (map != null
					&& map.get(GenericEnums.DeviceExtStatusKey.watMod.name()) != null) {
				// Parsed from the value's text form, so a stored Integer or String both work.
				watMod = Integer.valueOf(map.get(
						GenericEnums.DeviceExtStatusKey.watMod.name())
						.toString());
				// watLow is read only when watMod is nonzero.
				if (watMod != 0
						&& map.get(GenericEnums.DeviceExtStatusKey.watLow
								.name()) != null) {
					watLow = Float.valueOf(map.get(
							GenericEnums.DeviceExtStatusKey.watLow.name())
							.toString());
				}
			}
		}
		
		// Only watMod 1 shows the warning; e.g. watLow 5 is printed as "5.0" in place of %s.
		if (watMod == 1) {
			tv_socket_warn.setVisibility(View.VISIBLE);
			String showString=String.format(tips, String.valueOf(watLow));
			tv_socket_warn.setText(showString);
		}else {
			tv_socket_warn.setVisibility(View.GONE);
		}
	}

	/**
	 * Renders one row per outlet from data, showing its on/off state and any pending timers.
	 * Tapping a row toggles that outlet, and the alarm icon opens ExtensionSocketTimeActivity.
	 */
	class SocketAdapter extends BaseAdapter {
		private Context context;
		private List<Map<String, Object>> data;
		/**
		 * Both formats take the duration, then the action word; the action is the last two
		 * characters, which getSpannableString colours.
		 */
		private String show_all="设备%s后%s";
		private String show="设备%s后%s";
		private String close="关闭";
		private String opne="开启";
		private int color_close;
		private int color_open;
		public SocketAdapter(Context context, List<Map<String, Object>> data) {
			super();
			this.context = context;
			this.data = data;
			// Yellow marks a pending switch-off, green a pending switch-on.
			color_close=context.getResources().getColor(R.color.text_yellow);
			color_open=context.getResources().getColor(R.color.text_green);
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Reused rows keep their ViewHolder in the view tag, so lookups run only for newly
			// inflated rows.
			ViewHolder viewHolder = null;
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.extension_socket_item, parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			final Map<String, Object> map = data.get(position);

			// sw is cast to Integer; 0 shows the off images and 1 the on images.
			if ((Integer) map.get(GenericEnums.DeviceExtStatusKey.sw.name()) == 0) {
				viewHolder.mIvMark
						.setImageResource(R.drawable.extension_socket_mark_off);
				viewHolder.mIvIcon
						.setImageResource(R.drawable.extension_socket_icon_off);
			} else if ((Integer) map.get(GenericEnums.DeviceExtStatusKey.sw
					.name()) == 1) {
				viewHolder.mIvMark
						.setImageResource(R.drawable.extension_socket_mark_on);
				viewHolder.mIvIcon
						.setImageResource(R.drawable.extension_socket_icon_on);
			}
			// A missing timer value counts as 0, meaning no timer.
			int mins1=0;
			int mins2=0;
			Object m1 = map.get(GenericEnums.DeviceExtStatusKey.mins1.name());
			Object m2 = map.get(GenericEnums.DeviceExtStatusKey.mins2.name());
			if (m1 != null ) {
				mins1=Integer.valueOf(m1.toString());
			}
			if (m2 != null ) {
				mins2=Integer.valueOf(m2.toString());
			}
			// No timer at all: the alarm icon is off and the countdown and time slots are hidden.
			if (mins1==0&&mins2==0) {
				viewHolder.mIvSetting
					.setImageResource(R.drawable.alarm_clock_off);
				viewHolder.mTvRemainingTime.setVisibility(View.INVISIBLE);
				viewHolder.ll_time.setVisibility(View.INVISIBLE);
			} else {
				viewHolder.mIvSetting
						.setImageResource(R.drawable.alarm_clock_on);
				viewHolder.mTvRemainingTime.setVisibility(View.VISIBLE);
				viewHolder.ll_time.setVisibility(View.VISIBLE);
				// Only the off timer is set.
				if (mins1==0&&mins2>0) {
					int tt=mins2;
					// e.g. 90 minutes gives hour 1 and mi 30, so "1小时30分钟"; 45 minutes gives hour
					// 0, so only "45分钟".
					int hour = tt / 60;
					int mi = tt % 60;
					String showstring;
					if (hour==0) {
						String s1 = mi+"分钟";
						showstring = String.format(show_all, s1,close);
					}else {
						String s1 = hour+"小时"+mi+"分钟";
						showstring = String.format(show, s1,close);
					}
					SpannableString sp=getSpannableString(showstring, color_close);
					viewHolder.mTvRemainingTime.setText(sp);
					// The second slot is hidden because a reused row may still show it from a
					// two-timer state.
					viewHolder.tv_2.setVisibility(View.GONE);
					viewHolder.iv_2.setVisibility(View.GONE);
					viewHolder.iv_1.setImageResource(R.drawable.icon_off);
					// Wall-clock time of the event, now plus tt minutes, formatted with the
					// "hh:mm" pattern.
					long time=System.currentTimeMillis()+tt*60*1000;
					String time1=DateUtil.format(time, "hh:mm");
					viewHolder.tv_1.setText(time1);
				}else if (mins1>0&&mins2==0) {
					int tt=mins1;
					int hour = tt / 60;
					int mi = tt % 60;
					String showstring;
					if (hour==0) {
						String s1 = mi+"分钟";
						showstring = String.format(show_all, s1,opne);
					}else {
						String s1 = hour+"小时"+mi+"分钟";
						showstring = String.format(show, s1,opne);
					}
					SpannableString sp=getSpannableString(showstring, color_open);
					viewHolder.mTvRemainingTime.setText(sp);
					viewHolder.tv_2.setVisibility(View.GONE);
					viewHolder.iv_2.setVisibility(View.GONE);
					viewHolder.iv_1.setImageResource(R.drawable.icon_on);
					long time=System.currentTimeMillis()+tt*60*1000;
					String time1=DateUtil.format(time, "hh:mm");
					viewHolder.tv_1.setText(time1);
				}else {
					// Both timers: slot 1 shows the earlier event and slot 2 the later one, and
					// the second slot is made visible again after single-timer rows hid it.
					viewHolder.tv_2.setVisibility(View.VISIBLE);
					viewHolder.iv_2.setVisibility(View.VISIBLE);
					// e.g. mins1 30 and mins2 10: the text announces switch-off in 10 minutes,
					// tv_1 shows now+10 and tv_2 now+30. Equal values take the else branch.
					if (mins1>mins2) {//先关后开
						int tt=mins2;
						int hour = tt / 60;
						int mi = tt % 60;
						String showstring;
						if (hour==0) {
							String s1 = mi+"分钟";
							showstring = String.format(show_all, s1,close);
						}else {
							String s1 = hour+"小时"+mi+"分钟";
							showstring = String.format(show, s1,close);
						}
						SpannableString sp=getSpannableString(showstring, color_close);
						viewHolder.mTvRemainingTime.setText(sp);
						viewHolder.iv_2.setImageResource(R.drawable.icon_on);
						viewHolder.iv_1.setImageResource(R.drawable.icon_off);
						long time=System.currentTimeMillis()+mins2*60*1000;
						String times1=DateUtil.format(time, "hh:mm");
						viewHolder.tv_1.setText(times1);
						long time2=System.currentTimeMillis()+mins1*60*1000;
						String times2=DateUtil.format(time2, "hh:mm");
						viewHolder.tv_2.setText(times2);
					}else {//先开后关
						int tt=mins1;
						int hour = tt / 60;
						int mi = tt % 60;
						String showstring;
						if (hour==0) {
							String s1 = mi+"分钟";
							showstring = String.format(show_all, s1,opne);
						}else {
							String s1 = hour+"小时"+mi+"分钟";
							showstring = String.format(show, s1,opne);
						}
						SpannableString sp=getSpannableString(showstring, color_open);
						viewHolder.mTvRemainingTime.setText(sp);
						viewHolder.iv_1.setImageResource(R.drawable.icon_on);
						viewHolder.iv_2.setImageResource(R.drawable.icon_off);
						long time=System.currentTimeMillis()+mins1*60*1000;
						String times1=DateUtil.format(time, "hh:mm");
						viewHolder.tv_1.setText(times1);
						long time2=System.currentTimeMillis()+mins2*60*1000;
						String times2=DateUtil.format(time2, "hh:mm");
						viewHolder.tv_2.setText(times2);
					}
				}
			}
			
			viewHolder.mIvSetting.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Passes the adapter position, not the extStatus index.
					Intent intent = new Intent(context, ExtensionSocketTimeActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					b.putInt("position", position);
					intent.putExtras(b);
					startActivity(intent);
				}
			});
			convertView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					// Builds one map per extStatus entry; only index position+1 carries sw, and
					// the others stay empty. E.g. row 0 writes index 1.
					List<Map<String, Object>> extStatus = device.getExtStatus();
					int length = extStatus.size();
					List<Map<String, Object>> tmp = new ArrayList<Map<String, Object>>();
					SendCommandResult sendCommandResult=new SendCommandResult();
					for (int i = 0; i < length; i++) {
						Map<String, Object> map_tmp = new HashMap<String, Object>();
						if (i-1 == position) {
							int sw = 0;
							// Toggles: a current 0 sends 1 with viewtype 3; any other value sends
							// 0 with viewtype 4.
							if ((Integer) map.get(GenericEnums.DeviceExtStatusKey.sw.name()) == 0) {
								sw = 1;
								sendCommandResult.setViewtype(viewtype_sendone_on);
							} else {
								sw = 0;
								sendCommandResult.setViewtype(viewtype_sendone_off);
							}
							map_tmp.put(GenericEnums.DeviceExtStatusKey.sw.name(), sw);
						}		
						tmp.add(map_tmp);
					}
					// O carries the extStatus index so succeeded can patch that entry.
					sendCommandResult.setO(position+1);
					sendCommand(tmp, sendCommandResult);
					
				}
			});
			return convertView;
		}

		class ViewHolder {
			ImageView mIvMark;
			ImageView mIvIcon;
			TextView mTvRemainingTime;
			TextView tv_1;
			TextView tv_2;
			ImageView iv_1;
			ImageView iv_2;
			ImageView mIvSetting;
			LinearLayout ll_time;
			/**
			 * Fields are bound by ExtensionSocketActivity$SocketAdapter$ViewHolder$$ViewInjector.
			 */
			ViewHolder(View view) {
				ButterKnife.inject(this, view);
			}

		}

	}

	/**
	 * Sends sw 1 in one map per extStatus entry, including element 0.
	 */
	void sendAllOn() {
		List<Map<String, Object>> extStatus = device.getExtStatus();
		int length = extStatus.size();
		List<Map<String, Object>> tmp = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
			tmp.add(map);
		}
		SendCommandResult sendCommandResult=new SendCommandResult();
		sendCommandResult.setViewtype(viewtype_sendallon);
		sendCommand(tmp,sendCommandResult);
	}

	/**
	 * Same shape as sendAllOn, with sw 0 and viewtype 2.
	 */
	void sendAllOff() {
		List<Map<String, Object>> extStatus = device.getExtStatus();
		int length = extStatus.size();
		List<Map<String, Object>> tmp = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
			tmp.add(map);
		}
		SendCommandResult sendCommandResult=new SendCommandResult();
		sendCommandResult.setViewtype(viewtype_sendalloff);
		sendCommand(tmp,sendCommandResult);
	}
	/**
	 * Wraps the per-entry maps with the device id and mac, with no pid; the outcome arrives later
	 * in sendHandler.
	 */
	private void sendCommand(List<Map<String, Object>> list,SendCommandResult sendCommandResult) {
		ExecutionItem item = new ExecutionItem();
		item.setDid(device.getId());
		item.setPid(null);
		item.setMac(device.getMac());
		item.setExtStatus(list);
		new SendCommandUtil(sendHandler, item,sendCommandResult);
	}

	/**
	 * Reads watMod and watLow the same way initView does, with 0 defaults, and passes them to
	 * ExtensionSocketConfigActivity under the enum names as keys.
	 */
	void gotoConfig() {
		List<Map<String, Object>> extStatus = device.getExtStatus();
		int watMod = 0;
		float watLow =0;
		if (extStatus != null && extStatus.size() > 1) {
			Map<String, Object> map = extStatus.get(0);
			Object object = map.get(GenericEnums.DeviceExtStatusKey.watMod.name());
			if (map != null && map.get(GenericEnums.DeviceExtStatusKey.watMod.name()) != null) {
				watMod = Integer.valueOf(map.get(GenericEnums.DeviceExtStatusKey.watMod.name()).toString());
				if (watMod !=0 && map.get(GenericEnums.DeviceExtStatusKey.watLow.name()) != null) {
					watLow = Float.valueOf(map.get(GenericEnums.DeviceExtStatusKey.watLow.name()).toString());
				}
			}
		}
		Intent intent = new Intent(this,ExtensionSocketConfigActivity.class);
		Bundle b=new Bundle();
		b.putString("id", device.getId());
		b.putInt(GenericEnums.DeviceExtStatusKey.watMod.name(), watMod);
		b.putFloat(GenericEnums.DeviceExtStatusKey.watLow.name(), watLow);
		intent.putExtras(b);
		startActivity(intent);
	}
	/**
	 * Callback for every command this screen sends.
	 */
	HttpHandler sendHandler=new HttpHandler(this) {
		
		@SuppressWarnings("unchecked")
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
					});
			SendCommandResult sendCommandResult = result.getData();
			// Without data nothing is patched or redrawn.
			if (sendCommandResult!=null) {
				int viewtype=sendCommandResult.getViewtype();
				List<Map<String, Object>> extStatus = device.getExtStatus();
				int length = extStatus.size();
				int pos=0;
				switch (viewtype) {
				case 1:
					for (int i = 0; i < length; i++) {
						extStatus.get(i).put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
					}
					break;
				case 2:
					for (int i = 0; i < length; i++) {
						extStatus.get(i).put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
					}
					break;
				case 3:
					// O is cast to Integer and used as an extStatus index (row position + 1).
					pos=(Integer) sendCommandResult.getO();
					extStatus.get(pos).put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
					break;
				case 4:
					pos=(Integer) sendCommandResult.getO();
					extStatus.get(pos).put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
					break;

				default:
					break;
				}
				// Saves the patched device, then redraws from it.
				SyncRSPDataPerference.instance().addOneDeviceToDeviceList(device,false);
				initView();
			}
		
		}
		
		@Override
		protected void failed(String json) {
			// Shows the server's message when present, else the command_fail string.
			RESTResult<SendCommandResult> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<SendCommandResult>>() {
			});
			if (result.getMsg()!= null) {
				TipsToastUtil.error(ExtensionSocketActivity.this,
						result.getMsg());
			}else {
				TipsToastUtil.error(ExtensionSocketActivity.this,
						getResources().getString(
								R.string.command_fail));
			}
		}
	};
	
	/**
	 * Colours the last two characters, the action word. If that span throws
	 * IndexOutOfBoundsException, the span is set again ending one character earlier.
	 */
	private SpannableString getSpannableString(String s,int color){
		SpannableString spannableString=new SpannableString(s);
		try {
			spannableString.setSpan(new ForegroundColorSpan(color), spannableString.length() - 2, spannableString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		} catch (IndexOutOfBoundsException e) {
			spannableString.setSpan(new ForegroundColorSpan(color), spannableString.length() - 2, spannableString.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
		}
		
		return spannableString;
	}
	
	private SendBroadCastReceiver brandcastreceive;
	/**
	 * Handles message 66 by rerunning initView; other codes are ignored.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 66: device state changed
			case 66:
				initView();
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * Reacts only to extras with handleid 66 whose id matches this screen's device.
	 */
	public class SendBroadCastReceiver extends BroadcastReceiver {	
		@Override
		public void onReceive(Context context, Intent intent) { 
			Bundle bundle = intent.getExtras();
			if (bundle == null) {
				return;
			}
			int handleid=bundle.getInt("handleid");
			if (handleid==66) {
				// The key is spelled "deciceid", as the sender uses it.
				String id =bundle.getString("deciceid") ;
				if (device.getId().equals(id)) {
					// Posts to handler instead of calling initView directly, so the redraw runs on
					// the handler's looper thread.
					handler.obtainMessage(66).sendToTarget();
					LogFactory.createLog("").d("pur changestate");
				}
			}
		}	
	}
	@Override
	public void finish() {
		// Any exception from unregistering, e.g. when the receiver is not registered, is swallowed
		// so finish still completes.
		try {
			unregisterReceiver(brandcastreceive);
		} catch (Exception e) {
		}
		super.finish();
	}
}
