/*
 * Lets the user choose which of their own devices are shared with one friend. onCreate reads the
 * friend's id, nickname and phone from the intent extras, takes the owned devices from
 * SyncRSPDataPerference, and requests the ids already shared with that friend. When the reply
 * arrives, getShowData groups the devices into top-level entries with child devices nested under
 * their parent. It marks each device's secrecy field "true" or "false" by whether its id is
 * already shared, then attaches the list adapter. saveShareList posts the ids whose secrecy reads
 * true, and on success a Handler message shows a toast and closes the screen.
 */
package com.ixtatra.android.smartmgr.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.adapter.ShareListOwenerAdapter;
import com.ixtatra.android.smartmgr.entity.ShareDevice;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.ixtatra.smartmgr.entities.reqs.DeviceShareREQ;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ShareMyDevicesActivity extends BasicActivity {

	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.tv_save)
	TextView tv_save;
	@InjectView(R.id.tv_sh_name)
	TextView tv_sh_name;
	@InjectView(R.id.tv_sh_phone)
	TextView tv_sh_phone;
	@InjectView(R.id.lv_sharelist)
	ListView lv_sharelist;
	/**
	 * Set from the "id" extra; sent as fid when loading and as uid when saving.
	 */
	private String friendid;
	private String nickname;
	private String phone;

	/**
	 * Ids of the devices already shared with the friend, filled from the list response.
	 */
	private List<String> list_share;
	private List<Device> list_alldevice;
	/**
	 * Top-level entries, each with an optional child list; saveShareList reads the secrecy values
	 * back from these same Device objects.
	 */
	private List<ShareDevice> list_adapter_data;
	private ShareListOwenerAdapter shareListViewAdapter;
	private String default_string = "联系电话：";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sharemydevices);
		ButterKnife.inject(this);
		// The extras must be present and carry "id", "nickname" and "phone"; the three strings are
		// read without checks.
		Bundle bd = getIntent().getExtras();
		friendid = bd.getString("id");
		nickname = bd.getString("nickname");
		phone = bd.getString("phone");
		list_share = new ArrayList<String>();
		list_adapter_data = new ArrayList<ShareDevice>();
		// The owned devices are loaded before the request is sent, because getShowData iterates
		// them when the reply comes back.
		list_alldevice = SyncRSPDataPerference.instance().getDeviceMyOwner(
				dId);
		mTvTitle.setText("我的分享列表");
		tv_save.setVisibility(View.VISIBLE);
		tv_sh_name.setText(nickname);
		tv_sh_phone.setText(default_string + phone);
		initData();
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

	private void initData() {
		String url = serverAddress + "/share/lst?fid=" + friendid + "&"
				+ getSecurityUrl();
		new HttpConnectionUtil(loadmyfriends).get(url);
	}

	private HttpHandler loadmyfriends = new HttpHandler(this, "加载中……") {

		protected void succeeded(String response) {
			super.succeeded(response);

			RESTResult<List<String>> res = JsonUtil.toObject(response,
					new TypeReference<RESTResult<List<String>>>() {
					});
			// Clearing first makes list_share hold exactly the ids from this response.
			list_share.clear();
			list_share.addAll(res.getData());
			getShowData();

		}

	};

	private void getShowData() {
		// A device with a null or empty pid becomes a top-level entry. Any other device is kept
		// here for the second pass. For example, device "B" with pid "A" is later nested under the
		// entry whose device id is "A".
		List<Device> tmp_havepid = new ArrayList<Device>();
		for (Device d : list_alldevice) {
			if (d.getPid() == null || d.getPid().equals("")) {
				ShareDevice tmp = new ShareDevice();
				// 不属于辅助设备，没有下级
				d.setSecrecy(isSeleted(d));
				tmp.setDevice(d);
				list_adapter_data.add(tmp);
			} else {
				tmp_havepid.add(d);
			}
		}

		// 遍历属于辅助设备的线路，为其上级添加子对象
		for (Device d : tmp_havepid) {
			String pid = d.getPid();

			// Parents are searched only among the top-level entries, so a device whose pid matches
			// none of their ids is left out of the list.
			for (ShareDevice shareDevice : list_adapter_data) {
				Device device = shareDevice.getDevice();
				if (device != null) {
					if (device.getId().equals(pid)) {
						List<Device> childdevicelist = shareDevice
								.getChilddevicelist();
						// The child list is created when the first child arrives and stored back
						// on the entry.
						if (childdevicelist == null)
							childdevicelist = new ArrayList<Device>();
						d.setSecrecy(isSeleted(d));
						childdevicelist.add(d);
						shareDevice.setChilddevicelist(childdevicelist);
						// Only the first entry with a matching id receives the child.
						break;
					}
				}
			}
		}

		initView();

	}

	private void initView() {
		shareListViewAdapter = new ShareListOwenerAdapter(this,
				list_adapter_data);
		lv_sharelist.setAdapter(shareListViewAdapter);

	}

	/**
	 * Linear scan of the shared ids; the result is the text "true" or "false" stored in secrecy.
	 * For example, if list_share is ["7"], device "7" gets "true" and device "8" gets "false".
	 */
	private String isSeleted(Device d) {
		boolean isselect = false;
		for (String s : list_share) {
			if (s.equals(d.getId())) {
				isselect = true;
				break;
			}
		}
		return String.valueOf(isselect);
	}

	@OnClick(R.id.tv_save)
	void saveShareList() {
		// With no entries, the else branch still posts, sending an empty dids list for this
		// friend.
		if (list_adapter_data != null && list_adapter_data.size() > 0) {
			DeviceShareREQ deviceShareREQ = new DeviceShareREQ();
			deviceShareREQ.setUid(friendid);
			List<String> dids = new ArrayList<String>();

			for (ShareDevice sd : list_adapter_data) {

				// 一级设备
				Device fatherdevice = sd.getDevice();
				if (fatherdevice != null
						&& Boolean.valueOf(fatherdevice.getSecrecy())) {
					dids.add(fatherdevice.getId());
				}

				// 二级设备
				List<Device> childdevices = sd.getChilddevicelist();
				if (childdevices != null && childdevices.size() > 0) {
					for (Device cd : childdevices) {
						if (cd != null && Boolean.valueOf(cd.getSecrecy())) {
							dids.add(cd.getId());
						}
					}
				}
			}

			String url = serverAddress + "/share/set?" + getSecurityUrl();
			deviceShareREQ.setDids(dids);
			new HttpConnectionUtil(saveShare).post(url,
					JsonUtil.toJson(deviceShareREQ));
		} else {
			DeviceShareREQ deviceShareREQ = new DeviceShareREQ();
			deviceShareREQ.setUid(friendid);
			List<String> dids = new ArrayList<String>();
			String url = serverAddress + "/share/set?" + getSecurityUrl();
			deviceShareREQ.setDids(dids);
			new HttpConnectionUtil(saveShare).post(url,
					JsonUtil.toJson(deviceShareREQ));
		}
	}

	private HttpHandler saveShare = new HttpHandler(this, "保存中……") {
		protected void succeeded(String response) {
			super.succeeded(response);

			RESTResult<Integer> res = JsonUtil.toObject(response,
					new TypeReference<RESTResult<Integer>>() {
					});
			// The data is unboxed into an int and passed as arg1 of the message.
			int size = res.getData();
			// The toast and finish are posted through the Handler, so they run on the looper of
			// the thread that created the activity.
			handler.obtainMessage(SAVESUCCESS, size, 0).sendToTarget();
		}

	};

	/**
	 * Message code matched in handleMessage; any other code is ignored.
	 */
	private final int SAVESUCCESS = 1;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SAVESUCCESS:
				TipsToastUtil.smile(ShareMyDevicesActivity.this, "分享成功");
				finish();
				break;
			}
		}
	};
}
