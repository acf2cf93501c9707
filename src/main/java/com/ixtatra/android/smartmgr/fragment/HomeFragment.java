/*
 * Shows the home screen for one selected zone: an air-quality card, a paged strip of scenes, a
 * list of devices of type 1 and a grid of the other devices. Tapping a device opens a per-type
 * control screen, and a long press offers to delete it. Every list is read from the
 * SyncRSPDataPerference cache using the zoneid field, so initZone must run before the loaders.
 * onActivityCreated builds the screen once, onResume and a zone change reload it, and a broadcast
 * receiver feeds numbered messages to a Handler that picks the refresh to run. Network calls go
 * through HttpConnectionUtil, and their HttpHandler callbacks update the cache or the preferences
 * and then redraw the views.
 */
package com.ixtatra.android.smartmgr.fragment;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.baidu.location.LocationClient;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.activity.CameraActivity;
import com.ixtatra.android.smartmgr.activity.CurtainControlActivity;
import com.ixtatra.android.smartmgr.activity.DefendActivity;
import com.ixtatra.android.smartmgr.activity.DisinfectActivity;
import com.ixtatra.android.smartmgr.activity.EasyConfigActivity;
import com.ixtatra.android.smartmgr.activity.ExtensionSocketActivity;
import com.ixtatra.android.smartmgr.activity.LedActivity;
import com.ixtatra.android.smartmgr.activity.PurifierNewThreeActivity;
import com.ixtatra.android.smartmgr.activity.SocketControlActivity;
import com.ixtatra.android.smartmgr.activity.StudyConditionNewActivity;
import com.ixtatra.android.smartmgr.activity.StudyTVNewActivity;
import com.ixtatra.android.smartmgr.activity.SwitchActivity;
import com.ixtatra.android.smartmgr.activity.WaterHeaterActivity;
import com.ixtatra.android.smartmgr.activity.WaterKettleActivity;
import com.ixtatra.android.smartmgr.activity.WaterPurifierActivity;
import com.ixtatra.android.smartmgr.adapter.HomeAirPurifierAdapter;
import com.ixtatra.android.smartmgr.adapter.HomeDeviceAdapter;
import com.ixtatra.android.smartmgr.adapter.SceneAdapter;
import com.ixtatra.android.smartmgr.adapter.ScenePagerAdapter;
import com.ixtatra.android.smartmgr.adapter.ZoneAdapter;
import com.ixtatra.android.smartmgr.preferences.AqiPreferences;
import com.ixtatra.android.smartmgr.preferences.LocationPreferences;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.Comments;
import com.ixtatra.android.smartmgr.util.CustomApplication;
import com.ixtatra.android.smartmgr.util.DecodeException;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SDKWathcListUtil;
import com.ixtatra.android.smartmgr.widget.LoopViewPager;
import com.ixtatra.android.smartmgr.widget.ZoneDailog;
import com.ixtatra.android.util.DateUtil;
import com.ixtatra.android.util.DensityUtil;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.util.SortList;
import com.ixtatra.android.widget.McGridView;
import com.ixtatra.android.widget.McListView;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.dynamicbox.DynamicBox;
import com.ixtatra.smartmgr.entities.db.AqiRanking;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Scene;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.resp.SyncRSP;
import com.jasperfect.iot.client.sdk.SdkDeviceManager;
import com.jasperfect.iot.client.sdk.broadlink.exception.BroadLinkException;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

public class HomeFragment extends BasicFragment {
	/**
	 * Id of the zone being shown. It falls back to "DEF_ZONE_ID" when no zone is stored or the
	 * stored zone is not in the cache, and every scene, device and watch-list query reads it.
	 */
	private String zoneid;
	private Zone zone;
	private LocationClient mLocationClient;
	/**
	 * SceneAdapter of the scene page currently shown. It is replaced whenever message 80 finds a
	 * current page, and otherwise the last one is reused.
	 */
	SceneAdapter adapter;

	@InjectView(R.id.rl_aqi)
	RelativeLayout mRlAqi;
	@InjectView(R.id.tv_city)
	TextView mTvCity;
	@InjectView(R.id.tv_date)
	TextView mTvDate;
	@InjectView(R.id.tv_msg)
	TextView mTvMsg;
	@InjectView(R.id.tv_quality)
	TextView mTvQuality;
	@InjectView(R.id.tv_aqi)
	TextView mTvAqi;
	@InjectView(R.id.vp_scene)
	LoopViewPager mVpScene;
	@InjectView(R.id.lv_device)
	McListView mLvDevice;
	@InjectView(R.id.gv_device)
	McGridView mGvDevice;
	@InjectView(R.id.sv_device)
	ScrollView mSvDevice;
	@InjectView(R.id.btn_defend)
	Button btn_defend;
	@InjectView(R.id.tv_zone)
	TextView tv_zone;

	/**
	 * Registered in onActivityCreated and unregistered in onDestroy, so the two must stay paired.
	 */
	private SendBroadCastReceiver brandcastreceive;
	/**
	 * Holds one JSON string per pager page, and each string carries up to numberOfPager scenes.
	 */
	private List<String> scenes = new ArrayList<String>();
	/**
	 * Backing list of mDeviceAdapter. It is cleared and refilled in place so the adapter keeps
	 * seeing the same list object.
	 */
	private List<Device> devices = new ArrayList<Device>();
	/**
	 * Backing list of mAirPurifierAdapter, refilled in place for the same reason.
	 */
	private List<Device> airPurifierData = new ArrayList<Device>();
	private int pageNumber;// 总页数
	/**
	 * Number of scenes per pager page, used by initSceneData to split the scenes.
	 */
	private int numberOfPager = 4;

	// 空气质量背景颜色
	int[] qualityColors = { R.drawable.bg_level_green,
			R.drawable.bg_level_yellow, R.drawable.bg_level_red };
	// 空气质量字体颜色
	int[] aqiColors = { R.color.green, R.color.yellow, R.color.red };

	HomeAirPurifierAdapter mAirPurifierAdapter;
	HomeDeviceAdapter mDeviceAdapter;
	/**
	 * Title shown for the default zone. It is also the name of the synthetic first entry in the
	 * zone picker.
	 */
	private String default_zone_text = "默认区域";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home, null);
		// The injected fields are null until this runs, so every later method that touches a view
		// depends on it.
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Fills the air-quality card from stored preferences only. Fresh data is requested later
		// by updateAqi in onResume.
		initAqi();
		brandcastreceive = new SendBroadCastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("tohome");
		// Only broadcasts with the "tohome" action reach SendBroadCastReceiver.
		getActivity().registerReceiver(brandcastreceive, intentFilter);
		// The location client is shared through the application. onResume starts it when it is not
		// running.
		mLocationClient = ((CustomApplication) getActivity().getApplication()).mLocationClient;
		initAllViews();
	}

	/**
	 * 初始化全部UI
	 */
	private void initAllViews() {
		// Loads the synced data from storage when the static cache is empty, so the zone, scene
		// and device queries below have data to read.
		if (SyncRSPDataPerference.syncRSP == null) {
			SyncRSPDataPerference.instance().getSyncRSPData();
		}
		// 初始化区域信息
		initZone();
		// 初始化全屋场景
		initSceneData();

		// 添加新风机列表
		getAirPurifierData();
		// The adapter keeps a reference to airPurifierData, so updatePurfier and updateState only
		// have to refill the list and notify.
		mAirPurifierAdapter = new HomeAirPurifierAdapter(getActivity(), airPurifierData);
		mLvDevice.setAdapter(mAirPurifierAdapter);
		mLvDevice.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes airPurifierData directly, which holds because the adapter is
				// backed by the same list.
				Device device = airPurifierData.get(position);
				String deviceId = device.getId();
				if (myListener != null) {
					myListener.setSave(false);
				}
				Intent intent = new Intent(getActivity(), PurifierNewThreeActivity.class);
				Bundle b = new Bundle();
				b.putString("id", deviceId);
				intent.putExtras(b);
				startActivity(intent);

			}
		});
		mLvDevice.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final Device device = airPurifierData.get(position);
				new IosAlertDialog(getActivity()).builder().setTitle("确认")
						.setMsg("确定删除设备【" + device.getName() + "】吗？").setPositiveButton("确认", new OnClickListener() {
							@Override
							public void onClick(View v) {
								// A device with a blank owner is only removed from the local cache
								// and the list is redrawn. Any other device is deleted on the
								// server first, and deleteHandler removes it locally when the
								// request succeeds.
								if (StringUtils.isBlank(device.getOwner())) {
									SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(device.getId(), true);
									updatePurfier();
								} else {
									// deleteHandler reads this field when the response arrives, so
									// it must be set before the request is sent.
									deviceId = device.getId();
									String url = serverAddress + "/dev/del?did=" + deviceId
											+ "&" + getSecurityUrl();
									new HttpConnectionUtil(deleteHandler).delete(url);
								}
							}
						}).setNegativeButton("取消", null).show();
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

		// 添加设备列表
		getDeviceData();
		// 添加定制场景
		initSceneData();

		// Same in-place backing as the purifier list: updateDevice refills devices and notifies
		// this adapter.
		mDeviceAdapter = new HomeDeviceAdapter(getActivity(), devices);
		mGvDevice.setAdapter(mDeviceAdapter);

		mGvDevice.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Device device = devices.get(position);
				if (myListener != null) {
					myListener.setSave(false);
				}
				// Each type code selects one control activity and passes the device id. Types 32,
				// 35 and 2 also pass kind 3, and type 32 passes the model as well. A type not
				// listed here does nothing on tap.
				if (device.getType() == 32) {
					Intent intent = new Intent(getActivity(),
							SwitchActivity.class);
					Bundle bundle = new Bundle();
					bundle.putInt("kind", 3);// 跳转到全屋页面(0,1,2,3)
					bundle.putString("id", device.getId());
					bundle.putInt("model",device.getModel());
					intent.putExtras(bundle);
					startActivity(intent);
				} else if (device.getType() == 35) {
					Intent intent = new Intent(getActivity(),
							StudyTVNewActivity.class);
					Bundle b = new Bundle();
					b.putInt("kind", 3);// 跳转到全屋页面(0,1,2,3)
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				} else if (device.getType() == 2) {
					Intent intent = new Intent(getActivity(),
							StudyConditionNewActivity.class);
					Bundle b = new Bundle();
					b.putInt("kind", 3);// 跳转到全屋页面(0,1,2,3)
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				} else if (device.getType() == 30) {// 插座控制
					Intent intent = new Intent(getActivity(),
							SocketControlActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				} else if (device.getType() == 34) {
					Intent intent = new Intent(getActivity(),
							CurtainControlActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				} else if (device.getType() == 3) {
					// m=2 为M版本的摄像头
					Intent intent = new Intent(getActivity(),
							CameraActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				} else if (device.getType() == 7) {
					Intent intent = new Intent(getActivity(),
							DisinfectActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				} else if (device.getType() == 5) {
					Intent intent = new Intent(getActivity(),
							WaterHeaterActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				} else if (device.getType() == 37) {
					Intent intent = new Intent(getActivity(),
							WaterKettleActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				} else if (device.getType() == 31) {
					Intent intent = new Intent(getActivity(),
							LedActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				} else if (device.getType() == 8) {
					Intent intent = new Intent(getActivity(),
							WaterPurifierActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				}else if(device.getType() == 39){
					Intent intent = new Intent(getActivity(),ExtensionSocketActivity.class);
					Bundle b = new Bundle();
					b.putString("id", device.getId());
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		// Same deletion flow as the purifier list, but a local delete redraws only the grid
		// through updateDevice.
		mGvDevice.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				final Device device = devices.get(position);
				new IosAlertDialog(getActivity()).builder().setTitle("确认")
						.setMsg("确定删除设备【" + device.getName() + "】吗？").setPositiveButton("确认", new OnClickListener() {
							@Override
							public void onClick(View v) {
								if (StringUtils.isBlank(device.getOwner())) {

									SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(device.getId(), true);
									updateDevice();
								} else {
									deviceId = device.getId();
									String url = serverAddress + "/dev/del?did=" + deviceId
											+ "&" + getSecurityUrl();
									new HttpConnectionUtil(deleteHandler).delete(url);
								}
							}
						}).setNegativeButton("取消", null).show();
				return true;
			}
		});
		// The first-run sync happens only while Comments.isfirst is set, the default zone has no
		// devices and both lists are empty. The flag is then cleared, so when loadDeviceHandler
		// calls initAllViews again it does not start another fetch.
		if (Comments.isfirst && SyncRSPDataPerference.instance().getZoneDeviceByZoneId("DEF_ZONE_ID").size() <= 0
				&& airPurifierData.size()<=0&&devices.size()<=0) {
			// Kept in a field so the handler can hide the loading layout when the sync finishes or
			// fails.
			box=new DynamicBox(getActivity(), mGvDevice);
			box.showLoadingLayout();
			getDeviceFromServer();
			
		}
		Comments.isfirst = false;
	}

	DynamicBox box;
	/**
	 * Requests a full account sync from /acc/sync. If building or sending the request throws,
	 * NODEVICETOSEARCH is posted after one second, which hides the loading box and opens the
	 * add-device screen.
	 */
	private void getDeviceFromServer() {
		try {
			String url = serverAddress + "/acc/sync?" + getSecurityUrl();
			new HttpConnectionUtil(loadDeviceHandler).get(url);
		} catch (Exception e) {
			this.handler.sendEmptyMessageDelayed(NODEVICETOSEARCH, 1000);
		}
	}

	/***
	 * 初始化区域信息
	 */
	private void initZone() {
		// A null or empty stored zone id means the default zone.
		UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, getActivity());
		zoneid = preferences.zoneid();
		if (zoneid == null || zoneid.equals("")) {
			zoneid = "DEF_ZONE_ID";
		}
		initZoneView();

	}

	/**
	 * 初始化区域标题
	 */
	private void initZoneView() {
		// A zone id that is missing from the cache also falls back to the default label and resets
		// zoneid to "DEF_ZONE_ID".
		zone = SyncRSPDataPerference.instance().getZoneByZoneID(zoneid);
		if (zoneid != "DEF_ZONE_ID" && zone != null) {
			tv_zone.setText(zone.getName());
		} else {
			tv_zone.setText(default_zone_text);
			zoneid = "DEF_ZONE_ID";
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Scrolls back to the top on every resume.
		mSvDevice.smoothScrollTo(0, 0);
		// Starts location updates only when the client is stopped, so repeated resumes do not
		// restart it.
		if (!mLocationClient.isStarted()) {
			mLocationClient.start();
			mLocationClient.requestLocation();
		}
		// zoneid is re-read before the watch list, air quality and device lists are refreshed,
		// because the zone may have changed elsewhere while the fragment was paused.
		initZone();
		addWatchList();
		updateAqi();
		updateState();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// Unregisters before super.onDestroy, matching the registration in onActivityCreated.
		getActivity().unregisterReceiver(brandcastreceive);
		super.onDestroy();
	}
	/**
	 * 进入到防区布控
	 */
	@OnClick(R.id.btn_defend)
	protected void gotoDefend() {
		Intent intent = new Intent(getActivity(), DefendActivity.class);
		startActivity(intent);
	}
	
	/**
	 * 切换区域
	 */
	@TargetApi(11)
	@OnClick(R.id.tv_zone)
	protected void changeZone() {
		// The picker list is rebuilt on every open: it is cleared, refilled from the cache and the
		// default zone is put at index 0. With no cached zones it stays empty and an error toast
		// shows instead, so the picker appears only when at least one real zone exists. getY below
		// needs API 11, hence TargetApi.
		if (zoneList != null)
			zoneList.clear();
		List<Zone> zoneList1 = SyncRSPDataPerference.instance().getZones();
		if (zoneList1 != null && zoneList1.size() > 0) {
			zoneList.addAll(zoneList1);
		}
		if (zoneList != null && zoneList.size() > 0) {
			Zone defalutzone = new Zone();
			defalutzone.setId("DEF_ZONE_ID");
			defalutzone.setName(default_zone_text);
			defalutzone.setUid(dId);
			zoneList.add(0, defalutzone);
			View v = LayoutInflater.from(getActivity()).inflate(R.layout.listview_layout, null);
			ListView listView = (ListView) v.findViewById(R.id.lv_listview);
			ZoneAdapter zoneAdapter = new ZoneAdapter(getActivity(), zoneList);
			listView.setAdapter(zoneAdapter);
			listView.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Zone tmp = zoneList.get(position);
					// Picking a different zone stores it and then reloads the watch list, air
					// quality, device lists, title and scenes. Picking the same zone only closes
					// the dialog.
					if (zoneid != tmp.getId()) {
						zoneid = tmp.getId();
						UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, getActivity());
						preferences.zoneid(zoneid);
						addWatchList();
						updateAqi();
						updateState();
						initZoneView();
						initSceneData();
					}
					if (zoneDailog != null && zoneDailog.isShowing()) {
						zoneDailog.dismiss();
					}
				}
			});
			// The dialog is pinned to the top-left with a width of 350 pixels, and its y offset is
			// tv_zone's y plus 50 dp converted by DensityUtil.
			zoneDailog = new ZoneDailog(getActivity(), R.style.MyDialog, v);
			zoneDailog.show();
			zoneDailog.getWindow().setGravity(Gravity.TOP|Gravity.LEFT);
			WindowManager.LayoutParams layoutParams = zoneDailog.getWindow().getAttributes();
			layoutParams.width = 350;
			float locationY = tv_zone.getY();
			layoutParams.y = (int) tv_zone.getY() + DensityUtil.dipToPx(getActivity(), 50);
			zoneDailog.getWindow().setAttributes(layoutParams);
		} else {
			TipsToastUtil.error(getActivity(), "没有更多的区域");
		}
	}
	ZoneDailog zoneDailog;
	private List<Zone> zoneList = new ArrayList<Zone>();

	/**
	 * 新增全屋设备（点击进入添加设备页面）
	 */
	@Optional
	@OnClick(R.id.btn_add)
	protected void addDevice() {
		// Also opened by the NODEVICETOSEARCH message when a sync leaves the default zone without
		// devices.
		Intent intent = new Intent(getActivity(), EasyConfigActivity.class);
		startActivity(intent);
	}

	/**
	 * 初始化空气质量控件
	 */
	private void initAqi() {
		AqiPreferences preferences = Esperandro.getPreferences(AqiPreferences.class, getActivity());
		// An empty stored city means no air-quality data has been saved yet, so the card is
		// hidden.
		if (!preferences.city().equals("")) {
			mTvCity.setText(preferences.city());
			mTvDate.setText(preferences.date());
			mTvAqi.setText(String.valueOf(preferences.aqi()));
			mTvMsg.setText(preferences.msg());
			mTvQuality.setText(preferences.quality());
			// The colour level is aqi / 100, capped at 2. For example, aqi 85 gives 0 (green), 150
			// gives 1 (yellow), and 320 gives 3, which is capped to 2 (red). The same index picks
			// both the text colour and the badge background.
			int level = preferences.aqi() / 100;
			if (level > 2) {
				level = 2;
			}
			mTvAqi.setTextColor(getResources().getColor(aqiColors[level]));
			mTvQuality.setBackgroundResource(qualityColors[level]);
			mRlAqi.setVisibility(View.VISIBLE);
		} else {
			mRlAqi.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新空气质量
	 */
	private void updateAqi() {
		AqiPreferences aqiPreferences = Esperandro.getPreferences(
				AqiPreferences.class, getActivity());
		// Refetches at most every 4 hours (14,400,000 ms) and only once a latitude and longitude
		// are stored. On success loadAqiHandler saves the data and redraws the card.
		if (System.currentTimeMillis() - aqiPreferences.updateTime() > 4 * 60 * 60 * 1000) {
			LocationPreferences locationPreferences = Esperandro.getPreferences(LocationPreferences.class, getActivity());
			if (!locationPreferences.latitude().equals("")
					&& !locationPreferences.longitude().equals("")) {
				String url = serverAddress + "/aqi/" + locationPreferences.latitude() + ","
						+ locationPreferences.longitude()
						+ "?" + getSecurityUrl();
				new HttpConnectionUtil(loadAqiHandler).get(url);
			}
		}
	}

	/***
	 * 添加到SDK监视列表内
	 */
	private void addWatchList() {
		// 监视列表里边的全部设备

		try {
			// The SDK watch list is rebuilt from the zone devices with network types 3, 1 or 2
			// when it is empty, when its size differs from the zone's count, or when any zone
			// device id is missing from it. For example, a watch list {a,b} and a zone list {a,c}
			// have the same size, but c is missing, so the list is reset. Otherwise it is left as
			// it is.
			List<Device> watchDevices = SdkDeviceManager.INSTANCE.getWatchList();
			List<Device> devices = SyncRSPDataPerference.instance().getZoneDeviceIncludeNwkType(zoneid, 3, 1, 2);
			// 监视列表为空或者监视列表内的设备数量和区域内设备数量不等。直接重置监视列表。
			if (watchDevices.size() <= 0 || watchDevices.size() != devices.size()) {
				SDKWathcListUtil.addWatchBeforeClear(devices);
			} else {
				boolean flag = true;
				Set<String> dids = new HashSet<String>();
				for (Device device : watchDevices) {
					dids.add(device.getId());
				}
				// 遍历区域内设备。如果区域内Device列表里边的某个设备Id不在监视列表里边，
				// 直接重置整个监视列表为区域内设备列表。
				for (Device device : devices) {
					if (!dids.contains(device.getId())) {
						flag = false;
						break;
					}
				}
				if (!flag) {
					SDKWathcListUtil.addWatchBeforeClear(devices);
				}
			}
		} catch (BroadLinkException broadLinkException) {
			// A BroadLinkException is logged with its result code and passed to DecodeException,
			// and the refresh continues without a watch-list update.
			LogFactory.createLog().d(
					broadLinkException.getMessage() + "code:"
							+ broadLinkException.getResultCode());
			DecodeException.instance().decodeBroadLinkException(broadLinkException);
		}

	}

	ScenePagerAdapter scenePagerAdapter = null;
	/**
	 * 添加定制场景
	 */
	private void initSceneData() {
		// Scenes are sorted by getType in ascending order and cut into pages of numberOfPager,
		// with any remainder rounding up. For example, 10 scenes give 10/4 = 2 plus 1 for the
		// remainder 2, so 3 pages covering [0,4), [4,8) and [8,10). Each sublist is turned into
		// JSON at once, and a new pager adapter is set on every call.
		List<Scene> sceneData = SyncRSPDataPerference.instance().getZoneSceneByZoneId(zoneid);
		// With no scenes in the zone, the pager is hidden.
		if (sceneData.size() > 0) {
			mVpScene.setVisibility(View.VISIBLE);
			new SortList<Scene>().sortByInteger(sceneData, "getType", "asc");
			pageNumber = sceneData.size() / numberOfPager;
			if (sceneData.size() % numberOfPager > 0) {
				pageNumber++;
			}
			scenes.clear();
			List<Scene> subList = null;
			for (int i = 0; i < pageNumber; i++) {
				if (i == pageNumber - 1) {
					subList = sceneData.subList(numberOfPager * i, sceneData.size());
				} else {
					subList = sceneData.subList(numberOfPager * i, (i + 1) * numberOfPager);
				}
				scenes.add(JsonUtil.toJson(subList));
			}
			scenePagerAdapter = new ScenePagerAdapter(getFragmentManager(), scenes);
			mVpScene.setAdapter(scenePagerAdapter);
		} else {
			mVpScene.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化设备列表
	 */
	private void getDeviceData() {
		devices.clear();
		// Excludes types 1 and 36. Type 1 is shown in the purifier list instead.
		List<Device> tmp = SyncRSPDataPerference.instance().getZoneDeviceExcludeType(zoneid, 1, 36);

		Iterator<Device> iterator = tmp.iterator();
		while (iterator.hasNext()) {
			Device device = iterator.next();
			// Devices for which DeviceImageUtil has no image (-1) are dropped from the grid.
			if (DeviceImageUtil.getImageResource(device) == -1) {
				iterator.remove();
			}
		}

		devices.addAll(tmp);
		LogFactory.createLog().d("de size:" + tmp.size());

		// The defend button depends on the refreshed devices list, so this check must come after
		// the refill.
		if (isHaveMCamera()) {
			// M版本摄像机
			btn_defend.setVisibility(View.VISIBLE);
		} else {
			btn_defend.setVisibility(View.GONE);
		}
	}

	/**
	 * True when any device in the grid has type 3 and model 2.
	 */
	private boolean isHaveMCamera() {
		boolean ishave = false;
		for (Device device : devices) {
			if (device.getType() == 3) {
				if (device.getModel() == 2) {
					ishave = true;
					break;
				}
			}
		}
		return ishave;
	}

	/**
	 * 初始化空气净化器
	 */
	private void getAirPurifierData() {
		airPurifierData.clear();
		// Only type 1 devices, the complement of the type 1 exclusion in getDeviceData.
		List<Device> tmp = SyncRSPDataPerference.instance().getZoneDeviceIncludeType(zoneid, 1);
		LogFactory.createLog().d("ar size:" + tmp.size());

		airPurifierData.addAll(tmp);
	}

	/**
	 * 更新状态
	 */
	private void updateState() {
		// Needs both adapters, which exist only after initAllViews has run in onActivityCreated,
		// before the first onResume.
		getAirPurifierData();
		mAirPurifierAdapter.notifyDataSetChanged();
		getDeviceData();
		LogFactory.createLog().d("size" + devices.size());
		mDeviceAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新空气净化器状态
	 */
	private void updatePurfier() {
		getAirPurifierData();
		mAirPurifierAdapter.notifyDataSetChanged();
	}

	/**
	 * 更新全屋设备状态
	 */
	private void updateDevice() {
		getDeviceData();
		mDeviceAdapter.notifyDataSetChanged();
	}

	// 场景广播
	public class SendBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// A broadcast without extras is ignored. If the extras lack handleid, getInt returns
			// 0, which the handler treats as NODEVICETOSEARCH.
			if (bundle == null) {
				return;
			}
			int handleid = bundle.getInt("handleid");
			if (handleid == 80) {
				int cur = bundle.getInt("cur");
				// For message 80 the value of "cur" is carried in both arg1 and arg2.
				handler.obtainMessage(handleid, cur, cur).sendToTarget();

			} else {
				handler.obtainMessage(handleid).sendToTarget();
			}

		}
	}

	private final int NODEVICETOSEARCH = 0;
	private final int BOXHIDEALL = 1;
	/**
	 * Message 0 hides the loading box and opens the add-device screen, 1 only hides the box, 66
	 * refreshes both lists, 70 the grid, 71 the purifier list, and 80 is forwarded to the scene
	 * adapter of the current page.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NODEVICETOSEARCH:
				if (box != null)
					box.hideAll();
				addDevice();
				break;
			case BOXHIDEALL:
				if (box != null)
					box.hideAll();
				break;
			case 66:
				updateState();
				break;
			case 70:
				updateDevice();
				break;
			case 71:
				updatePurfier();
				break;
			case 80:
				// A new Message is built because the incoming one is recycled once handleMessage
				// returns.
				Message msg1 = new Message();
				msg1.what = 80;
				msg1.arg1 = msg.arg1;
				msg1.arg2 = msg.arg2;
				if (scenePagerAdapter != null && scenePagerAdapter.getCurrent() != null)
					adapter = ((SceneFragment) scenePagerAdapter.getCurrent()).sceneAdapter;
				if (adapter != null)
					adapter.changeHandle(msg1);
				break;
			}
		}
	};

	private String deviceId;
	private HttpHandler deleteHandler = new HttpHandler(getActivity(), false) {
		protected void succeeded(String json) {
			super.succeeded(json);
			LogFactory.createLog("del").d("iddd:"+deviceId);
			// Removes the device whose id was stored in deviceId before the request, then redraws
			// both lists.
			boolean isdelete=SyncRSPDataPerference.instance().deleteOneDeviceInDeviceList(deviceId, true);
			LogFactory.createLog("del").d("isdelete:"+isdelete);
			updateState();
		}
	};

	private HttpHandler loadAqiHandler = new HttpHandler(getActivity(), false) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			// The stored AQI time is taken from time_point parsed as epoch milliseconds and
			// formatted as "MM月dd日". The city name comes from the result's _id.
			RESTResult<AqiRanking> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<AqiRanking>>() {
					});
			AqiPreferences preferences = Esperandro.getPreferences(
					AqiPreferences.class, CustomApplication.getContext());
			preferences.aqi(result.getData().getAqi());
			preferences.quality(result.getData().getQuality());
			preferences.date(DateUtil.format(Long.parseLong(result.getData()
					.getTime_point()), "MM月dd日"));
			preferences.city(result.getData().get_id());
			preferences.msg(result.getMsg());
			// Recording the time here starts the 4-hour wait checked in updateAqi.
			preferences.updateTime(System.currentTimeMillis());
			// The views are redrawn only while the fragment is still attached, because the
			// response can arrive after it has been removed.
			if (isAdded()) {
				initAqi();
			}
		}
	};
	
	HttpHandler loadDeviceHandler = new HttpHandler(CustomApplication.getContext(), false) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<SyncRSP> result = JsonUtil.toObject(json, new TypeReference<RESTResult<SyncRSP>>() {
			});

			// The response is merged with the live status already cached, then saved, and the sync
			// time is recorded.
			saveSyncRSP(result.getData());
			UserPreferences preferences = Esperandro.getPreferences(UserPreferences.class, CustomApplication.getContext());
			preferences.syncTime(System.currentTimeMillis());
		}

		@Override
		protected void otherHandleMessage(Message message) {
			super.otherHandleMessage(message);
			// If the default zone still has no devices, the add-device screen opens after one
			// second. Otherwise the loading box is hidden and the screen is rebuilt, and isfirst
			// is already false so no new fetch starts.
			if(SyncRSPDataPerference.instance().getZoneDeviceByZoneId("DEF_ZONE_ID").size()<=0){
				handler.sendEmptyMessageDelayed(NODEVICETOSEARCH, 1000);
			}else{
				handler.sendEmptyMessage(BOXHIDEALL);
				initAllViews();
			}
		}
		@Override
		protected void exception() {
			super.exception();
			// Failure takes the same two paths, so the loading box is never left showing.
			if(SyncRSPDataPerference.instance().getZoneDeviceByZoneId("DEF_ZONE_ID").size()<=0){
				handler.sendEmptyMessageDelayed(NODEVICETOSEARCH, 1000);
			}else{
				handler.sendEmptyMessage(BOXHIDEALL);
				initAllViews();
			}
		}

	};
	
	/**
	 * For each server device whose svrType is not 1 and which already exists in the cache, the
	 * cached power, network and extra status are copied onto the new object, so saving keeps the
	 * current live state. The whole response is then saved.
	 */
	private void saveSyncRSP(SyncRSP syncRSP) {
		Device newDevice = null;
		Device device = null;
		for (Device device1 : syncRSP.getDevs()) {
			if (device1.getSvrType()!=1) {
				newDevice = device1;
				device = SyncRSPDataPerference.instance().getDeviceById(newDevice.getId());
				// 再次赋值，设备的状态为当前设备的状态
				if(device!=null){
					newDevice.setPowStatus(device.getPowStatus());
					newDevice.setNwkStatus(device.getNwkStatus());
					newDevice.setExtStatus(device.getExtStatus());
				}
			}
		}
		SyncRSPDataPerference.instance().saveSyncRSPDataInSync(syncRSP);
	}
}
