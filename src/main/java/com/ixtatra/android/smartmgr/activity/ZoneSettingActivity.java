/*
 * Edits a zone's name and the devices assigned to it, either creating a zone (intent kind 4) or
 * editing one loaded by id from SyncRSPDataPerference (kind 5). onCreate loads all devices and the
 * zone's current devices, then getShowData groups them into top-level entries with child devices,
 * each flagged as selected if it already belongs to the zone. These entries are passed to
 * ZoneDevicesAdapter. onStart shows whatever name MemoryCache holds, so a name stored there while
 * another screen is open appears on return. save posts the name and every selected device id, and
 * on success stores the returned zone locally and finishes.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.adapter.ZoneDevicesAdapter;
import com.ixtatra.android.smartmgr.entity.DeviceHasProperty;
import com.ixtatra.android.smartmgr.entity.ZoneDeviceTmp;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.MemoryCache;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.ZoneREQ;
import com.ixtatra.smartmgr.entities.resp.ZoneRSP;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ZoneSettingActivity extends BasicActivity {
	@InjectView(R.id.tv_title)
	TextView tv_title;
	@InjectView(R.id.tv_save)
	TextView tv_save;
	@InjectView(R.id.tv_zone_name)
	TextView tv_zone_name;
	@InjectView(R.id.lv_zone_devicelist)
	ListView lv_zone_devicelist;
	/**
	 * Stays null when creating, or when the requested id is not in the local store.
	 */
	private Zone zone = null;
	private int kind;
	private List<Device> deviceList_all;
	private List<Device> deviceList_thiszone;
	private ZoneDevicesAdapter adapter;

	/**
	 * On success it parses the returned ZoneRSP, adds or updates it in the local store, and
	 * finishes, so ZoneListActivity reloads the list in onResume.
	 */
	private HttpHandler saveHandler = new HttpHandler(this, "保存中...") {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<ZoneRSP> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<ZoneRSP>>() {
					});
			LogFactory.createLog().d("re:" + result);
			ZoneRSP zoneRSP = result.getData();
			SyncRSPDataPerference.instance().addOrUpdateZone(zoneRSP);
			finish();
		}
	};
	private String defaultname = "新建区域";

	/**
	 * Filled by getShowData, then passed as the same list object to the adapter; save later reads
	 * the selection flags back from these entries.
	 */
	private List<ZoneDeviceTmp> list_adapter_data = new ArrayList<ZoneDeviceTmp>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zonesetting);
		ButterKnife.inject(this);
		Bundle info = getIntent().getExtras();
		// The intent must carry extras; with a kind other than 4 or 5, deviceList_thiszone stays
		// null and no device is preselected.
		kind = info.getInt("kind");
		// Runs before the kind branch because it loads deviceList_all, which getShowData needs.
		initData();
		if (kind == 4) {
			tv_zone_name.setText(defaultname);
			deviceList_thiszone = new ArrayList<Device>();
			// Seeds MemoryCache so that onStart, which runs after onCreate, shows the default
			// name.
			MemoryCache.setZonename(defaultname);
		} else if (kind == 5) {
			String zoneid = info.getString("id");
			zone = SyncRSPDataPerference.instance().getZoneByZoneID(zoneid);
			// If the id is unknown, the name and zone devices stay unset, and save sends no id
			// because zone is null.
			if (zone != null) {
				tv_zone_name.setText(zone.getName());
				deviceList_thiszone = SyncRSPDataPerference.instance()
						.getZoneDeviceByZoneId(zoneid);
				MemoryCache.setZonename(zone.getName());
			}
		}
		// Runs after deviceList_thiszone is set, so the selection flags reflect the zone's
		// membership.
		getShowData();
		initView();
	}

	private void initView() {
		adapter = new ZoneDevicesAdapter(this, list_adapter_data);
		lv_zone_devicelist.setAdapter(adapter);
	}

	// top-level devices become list entries; devices with a parent id are attached as children of their parent
	private void getShowData() {
		// Children are collected first and attached in a second pass, so a child listed before its
		// parent still finds it.
		List<Device> tmp_havepid = new ArrayList<Device>();
		if (deviceList_all != null) {
			for (Device d : deviceList_all) {
				// A null or empty pid marks a top-level device.
				if (d.getPid()==null||d.getPid().equals("")) {
					ZoneDeviceTmp tmp = new ZoneDeviceTmp();
					boolean isselect = isselected(d);
					DeviceHasProperty deviceHasProperty = new DeviceHasProperty(d,isselect);
					tmp.setDeviceHasProperty(deviceHasProperty);
					list_adapter_data.add(tmp);
				} else {
					tmp_havepid.add(d);
				}
			}

			for (Device d : tmp_havepid) {
				String pid = d.getPid();
				for (ZoneDeviceTmp shareDevice : list_adapter_data) {
					DeviceHasProperty deviceHasProperty = shareDevice
							.getDeviceHasProperty();
					Device device = deviceHasProperty.getDevice();
					if (device != null && device.getId().equals(pid)) {
						List<DeviceHasProperty> childdevicelist = shareDevice
								.getChilddevicelist();
						// The child list is created on the first child and then written back to
						// the entry.
						if (childdevicelist == null) {
							childdevicelist = new ArrayList<DeviceHasProperty>();
						}
						boolean isse = isselected(d);
						DeviceHasProperty tmp = new DeviceHasProperty(d, isse);
						childdevicelist.add(tmp);
						shareDevice.setChilddevicelist(childdevicelist);
						// Stops at the first entry whose id matches; a child whose parent is not a
						// top-level entry is dropped from the list.
						break;
					}
				}
			}
		}

	}

	// whether the device been selected or not
	private boolean isselected(Device device) {
		// Membership relies on Device's equals; a zone being created starts with an empty list, so
		// nothing is preselected.
		return deviceList_thiszone != null && deviceList_thiszone.contains(device);
	}

	private void initData() {
		tv_title.setText("区域设置");
		tv_save.setVisibility(View.VISIBLE);
		deviceList_all = SyncRSPDataPerference.instance().getDevs();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Refreshes the name each time the screen becomes visible, including after returning from
		// the rename screen.
		tv_zone_name.setText(MemoryCache.getZonename());
	}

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

	@OnClick(R.id.rl_zone_name)
	void updateSceneName() {
		setSave(false);
		Intent intent = new Intent(this, PropertyActivity.class);
		intent.putExtra("key", 4);
		intent.putExtra("title", "修改区域名称");
		intent.putExtra("value", MemoryCache.getZonename());
		startActivity(intent);
	}

	@OnClick(R.id.tv_save)
	void save() {
		CharSequence name = tv_zone_name.getText();
		// Only a non-empty name leads to a request; otherwise an error toast is shown and nothing
		// is sent.
		if (name != null && !name.equals("")) {
			String url = serverAddress + "/zone/reg?"
					+ getSecurityUrl();
			ZoneREQ zoneREQ = new ZoneREQ();
			zoneREQ.setName(name.toString());
			// An id is sent only when editing a zone that was found, so the request can update
			// that zone instead of creating one.
			if (kind == 5 && zone != null) {
				zoneREQ.setId(zone.getId());
			}
			List<String> dids = new ArrayList<String>();
			
			// Ids are collected in list order, each parent before its children; for example, a
			// selected parent P with a selected child C and an unselected child D gives [P, C].
			if (list_adapter_data.size() > 0) {
				for (ZoneDeviceTmp zoneDeviceTmp : list_adapter_data) {
					DeviceHasProperty father = zoneDeviceTmp.getDeviceHasProperty();
					if (father.isIsselect()) {
						dids.add(father.getDevice().getId());
					}
					List<DeviceHasProperty> childdevicelist = zoneDeviceTmp.getChilddevicelist();
					if (childdevicelist!=null&&childdevicelist.size()>0) {
						for (DeviceHasProperty child : childdevicelist) {
							if (child.isIsselect()) {
								dids.add(child.getDevice().getId());
							}
						}
					}
				}
			} 
			
			// The dids list is sent even when empty, so saving with nothing selected sends the
			// zone with no devices.
			zoneREQ.setDids(dids);
			new HttpConnectionUtil(saveHandler).post(url,
					JsonUtil.toJson(zoneREQ));
		} else {
			TipsToastUtil.error(this, "名字不能为空");
		}
	}
}
