/*
 * Lists the locally synced zones with their device counts. The add button opens
 * ZoneSettingActivity in create mode (kind 4), and tapping a row opens it in edit mode (kind 5)
 * with the zone's id. A long press asks for confirmation; the confirm button posts a message to
 * handler, which calls delete to send an HTTP delete. On success, deleteFriendHandler removes the
 * zone from SyncRSPDataPerference, and setDefault rebuilds zoneHaveDeviceNumList and the adapter
 * from that store. The item listeners index the same list the adapter was built from.
 */
package com.ixtatra.android.smartmgr.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.entity.ZoneHaveDeviceNum;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.util.HttpConnectionUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.util.JsonUtil;
import com.ixtatra.android.widget.isodialog.IosAlertDialog;
import com.ixtatra.smartmgr.entities.db.Zone;
import com.ixtatra.smartmgr.entities.def.RESTResult;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class ZoneListActivity extends BasicActivity{
	@InjectView(R.id.tv_title)
	TextView mTvTitle;
	@InjectView(R.id.lv_zone_list)
	ListView lv_zone_list;
	@InjectView(R.id.btn_add_bar)
	Button btn_add_bar;

	ZoneDeviceAdapter adapter;
	List<ZoneHaveDeviceNum> zoneHaveDeviceNumList;
	/**
	 * Format pattern that popConfirm fills with the zone name to build the confirmation message.
	 */
	String tips = "是否确定删除%s？";
	IosAlertDialog popconfirmDialog;
	private Zone deletezone;
	/**
	 * Message code sent by the confirm button and matched in handleMessage.
	 */
	private final int delete = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zonelist);
		ButterKnife.inject(this);
		// Must run after ButterKnife.inject, because initData uses the injected views.
		initData();
	}

	private void initData() {
		mTvTitle.setText("我的区域列表");
		btn_add_bar.setVisibility(View.VISIBLE);

		lv_zone_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int i, long l) {
				Intent intent = new Intent(ZoneListActivity.this,
						ZoneSettingActivity.class);
				Bundle b = new Bundle();
				b.putInt("kind", 5);
				// Position i indexes zoneHaveDeviceNumList directly, matching the adapter's
				// getItem, and kind 5 tells ZoneSettingActivity to load this zone by id.
				b.putString("id", zoneHaveDeviceNumList.get(i).getZone().getId());
				intent.putExtras(b);
				startActivity(intent);
			}
		});

		lv_zone_list
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> adapterView,
							View view, int i, long l) {
						Zone z = zoneHaveDeviceNumList.get(i).getZone();
						popConfirm(z);
						// Returning true consumes the long press, so the normal item click does
						// not also fire.
						return true;
					}
				});
	}
	private void popConfirm(Zone zone) {
		// The confirm listener reads this field when clicked, so a second long press before
		// confirming replaces the zone that will be deleted.
		deletezone = zone;
		View.OnClickListener sureclick = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The deletion is posted as a message carrying the zone, so delete runs later from
				// handleMessage rather than inside the dialog click.
				Message msg = handler.obtainMessage();
				msg.what = delete;
				msg.obj = deletezone;
				msg.sendToTarget();
			}
		};
		String tmp = String.format(tips, deletezone.getName());
		popconfirmDialog = new IosAlertDialog(this).builder().setTitle("确定")
				.setMsg(tmp).setPositiveButton("确认", sureclick)
				.setNegativeButton("取消", null);

		popconfirmDialog.show();
	}

	
	/**
	 * Built with the default constructor while the activity is created, so messages are handled on
	 * that thread's looper; codes other than delete are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case delete:
				Zone zone = (Zone) msg.obj;
				delete(zone);
				break;
			default:
				break;
			}
		}
	};

	private void delete(Zone zone) {
		// The zone id and the security parameters form the query string; for a zone id z1 the
		// request goes to serverAddress/zone/del?zid=z1& followed by getSecurityUrl's text.
		String url = serverAddress + "/zone/del?zid="+zone.getId()+"&"+getSecurityUrl();
		new HttpConnectionUtil(deleteFriendHandler).delete(url);
	}

	private HttpHandler deleteFriendHandler = new HttpHandler(this) {
		@Override
		protected void succeeded(String json) {
			super.succeeded(json);
			RESTResult<String> result = JsonUtil.toObject(json,
					new TypeReference<RESTResult<String>>() {
					});
			// The response's data field is read as the deleted zone's id and used to remove that
			// zone from the local store.
			String zoneid = result.getData();
			LogFactory.createLog().d("zoneid:" + zoneid);
			SyncRSPDataPerference.instance().deleteOneZone(zoneid);
			setDefault();
		}
	};
	private void setDefault() {
		// Rereads zones with device counts from the local store and replaces the adapter, so
		// deletions and changes saved in ZoneSettingActivity appear.
		zoneHaveDeviceNumList = SyncRSPDataPerference.instance().getZoneAndZoneDevice();
		adapter = new ZoneDeviceAdapter(this, zoneHaveDeviceNumList);
		lv_zone_list.setAdapter(adapter);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume picks up zones saved in ZoneSettingActivity after it finishes
		// and this screen returns.
		setDefault();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@OnClick(R.id.btn_add_bar)
	void addZones() {
		Intent intent = new Intent(this,
				ZoneSettingActivity.class);
		Bundle b = new Bundle();
		// kind 4 with no id opens ZoneSettingActivity to create a new zone.
		b.putInt("kind", 4);
		intent.putExtras(b);
		startActivity(intent);
	}
	class ZoneDeviceAdapter extends BaseAdapter {

		private List<ZoneHaveDeviceNum> data;
		private Context context;

		public ZoneDeviceAdapter(Context context,List<ZoneHaveDeviceNum> data) {
			this.context = context;
			this.data = data;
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
			// The item id is just the row position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView != null) {
				viewHolder = (ViewHolder) convertView.getTag();
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.list_zone_item,
						parent, false);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			ZoneHaveDeviceNum zoneHaveDeviceNum = (ZoneHaveDeviceNum) getItem(position);
			viewHolder.tv_zone_title.setText(zoneHaveDeviceNum.getZone().getName());
			// The second line shows a fixed label followed by the zone's device count, for example
			// the label then 3 for a zone with three devices.
			viewHolder.tv_zone_s_title.setText("关联设备数:" + zoneHaveDeviceNum.getDevicenums());
			return convertView;
		}

		class ViewHolder {
			TextView tv_zone_s_title;
			TextView tv_zone_title;

			ViewHolder(View view) {
				this.tv_zone_s_title = (TextView) view
						.findViewById(R.id.tv_zone_s_title);
				this.tv_zone_title = (TextView) view
						.findViewById(R.id.tv_zone_title);
			}
		}
	}
}
