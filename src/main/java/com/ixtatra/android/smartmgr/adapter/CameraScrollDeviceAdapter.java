/*
 * Shows devices as tiles with an icon and name; a tap saves the device id under the camera key
 * and, for an online device, toggles its power. Each row's listener takes the whole-device power
 * command from IRPreferences, or the learned per-way commands when none exists, and sends them
 * through a sendCommand overload. It then flips powStatus, rewrites the per-way extStatus maps,
 * saves the device with SyncRSPDataPerference and calls notifyDataSetChanged. The Device objects
 * in the list are edited in place.
 */
package com.ixtatra.android.smartmgr.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.ixtatra.android.log.LogFactory;
import com.ixtatra.android.smartmgr.R;
import com.ixtatra.android.smartmgr.preferences.IRPreferences;
import com.ixtatra.android.smartmgr.preferences.SyncRSPDataPerference;
import com.ixtatra.android.smartmgr.preferences.UserPreferences;
import com.ixtatra.android.smartmgr.util.DeviceImageUtil;
import com.ixtatra.android.smartmgr.util.HttpHandler;
import com.ixtatra.android.smartmgr.util.SendCommandUtil;
import com.ixtatra.android.widget.toast.TipsToastUtil;
import com.ixtatra.smartmgr.common.DeviceIRKeyTypeEnums;
import com.ixtatra.smartmgr.common.GenericEnums;
import com.ixtatra.smartmgr.entities.db.Device;
import com.ixtatra.smartmgr.entities.def.ExecutionItem;

import de.devland.esperandro.Esperandro;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CameraScrollDeviceAdapter extends BaseAdapter {

	/**
	 * The caller's list, kept as given rather than copied, so the caller and this adapter share
	 * the devices that the click handler edits.
	 */
	private List<Device> data;
	private Context context;
	/**
	 * Preference key under which a tap saves the chosen device id.
	 */
	private String cameraid;

	public CameraScrollDeviceAdapter(Context context, List<Device> objects,
			String cameraid) {
		this.context = context;
		this.data = objects;
		this.cameraid = cameraid;
	}

	/**
	 * Passes only non-null observers to BaseAdapter, so unregistering null is silently ignored
	 * instead of reaching the superclass.
	 */
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		if (observer != null) {
			super.unregisterDataSetObserver(observer);
		}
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.camera_scroll_device_item, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		final Device device = data.get(position);
		int imageResId = DeviceImageUtil.getImageResource(device);
		if (imageResId != -1) {
			holder.mIvImage.setImageResource(imageResId);
		} else {
			holder.mIvImage.setImageDrawable(null);
		}
		holder.mTvName.setText(device.getName());
		// Rebinding replaces the listener, so a recycled row always acts on the device it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String deviceid = device.getId();
				UserPreferences userPref = Esperandro.getPreferences(
						UserPreferences.class, context);
				// Saved with commit before the network check, so an offline device still becomes
				// the chosen one; a nwkStatus of 0 then skips everything else.
				userPref.get().edit().putString(cameraid, deviceid).commit();
				if(device.getNwkStatus().intValue()!=0){
				List<String> list = new ArrayList<String>();
				String comm = null;
				/**
				 * 设备发送命令
				 */
				IRPreferences instance = IRPreferences.instance();
				List<Integer> keyList = new ArrayList<Integer>();
				// Picks the opposite of the current power state: a device whose powStatus equals
				// POWER_ON gets the POWER_OFF command, and any other value gets POWER_ON.
				if (device.getPowStatus().intValue() == DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON) {
					comm = instance.getIRData(deviceid,
							DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_OFF);
				} else {
					comm = instance.getIRData(deviceid,
							DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON);
				}
				int way;
				// Way count from the model: model 1 gives 1, model 2 gives 2, and any other model
				// gives 3; it sizes the extStatus list below.
				if(device.getModel() == 1){
					way = 1;
				}else if(device.getModel() == 2){
					way = 2;
				}else{
					way = 3;
				}
				// 如果转换命令为空，则说明是多路，需要从各个回路命令设置中取出
				if (StringUtils.isBlank(comm)) {
					// 设备之前是开启的状态？
					if (device.getPowStatus().intValue() == DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON) {
						// Each way's off command is taken only when learned, and keyList gets its
						// zero-based index in step with list; with only WAY1_OFF and WAY3_OFF
						// learned, list holds two commands and keyList holds 0 and 2.
						if (StringUtils
								.isNotBlank(instance
										.getIRData(
												deviceid,
												DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_OFF))) {
							keyList.add(0);
							list.add(instance
									.getIRData(
											deviceid,
											DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_OFF));
						}
						if (StringUtils
								.isNotBlank(instance
										.getIRData(
												deviceid,
												DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY2_OFF))) {
							keyList.add(1);
							list.add(instance
									.getIRData(
											deviceid,
											DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY2_OFF));
						}
						if (StringUtils
								.isNotBlank(instance
										.getIRData(
												deviceid,
												DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY3_OFF))) {
							keyList.add(2);
							list.add(instance
									.getIRData(
											deviceid,
											DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY3_OFF));
						}
						// powStatus is flipped right after the commands are gathered, so the loop
						// further down reads the new state.
						device.setPowStatus(0);
					} else {
						if (StringUtils
								.isNotBlank(instance
										.getIRData(
												deviceid,
												DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_ON))) {
							keyList.add(0);
							list.add(instance
									.getIRData(
											deviceid,
											DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY1_ON));
						}
						if (StringUtils
								.isNotBlank(instance
										.getIRData(
												deviceid,
												DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY2_ON))) {
							keyList.add(1);
							list.add(instance
									.getIRData(
											deviceid,
											DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY2_ON));
						}
						if (StringUtils
								.isNotBlank(instance
										.getIRData(
												deviceid,
												DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY3_ON))) {
							keyList.add(2);
							list.add(instance
									.getIRData(
											deviceid,
											DeviceIRKeyTypeEnums.DeviceSWIKeyType.WAY3_ON));
						}
						device.setPowStatus(1);
					}
					// Sends all gathered way commands as one execution item; an empty list only
					// shows an error toast.
					sendCommand(list, device);
					// Pads extStatus with empty maps up to the way count; way 3 with one existing
					// map adds two.
					if (device.getExtStatus().size() < way) {
						int missing = way - device.getExtStatus().size();
						for (int i = 0; i < missing; i++) {
							device.getExtStatus().add(new HashMap<String, Object>());
						}
					}
					// Only ways that had a command get the new sw value; the others keep theirs.
					for (int key : keyList) {
						if (device.getPowStatus().intValue() != DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON) {
							device.getExtStatus()
									.get(key)
									.put(GenericEnums.DeviceExtStatusKey.sw.name(),
											DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_OFF);
						} else {
							device.getExtStatus()
									.get(key)
									.put(GenericEnums.DeviceExtStatusKey.sw.name(),
											DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON);
						}

					}
				} else {
					// A whole-device command rewrites every way: extStatus is refilled with
					// exactly way maps whose sw is 0 when turning off or 1 when turning on, so
					// model 2 turning on yields two maps with sw 1.
					sendCommand(comm, device);
					if (device.getPowStatus().intValue() == DeviceIRKeyTypeEnums.DeviceSWIKeyType.POWER_ON) {
						device.getExtStatus().clear();
						for(int  i = 0 ; i < way; i++){
							device.getExtStatus().add(new HashMap<String, Object>());
							device.getExtStatus().get(i).put(GenericEnums.DeviceExtStatusKey.sw.name(), 0);
						}
						device.setPowStatus(0);
					} else {
						device.getExtStatus().clear();
						for(int  i = 0 ; i < way; i++){
							device.getExtStatus().add(new HashMap<String, Object>());
							device.getExtStatus().get(i).put(GenericEnums.DeviceExtStatusKey.sw.name(), 1);
						}
						device.setPowStatus(1);
					}
				}
				/**
				 * 更新总线数据
				 */
				SyncRSPDataPerference.instance().addOneDeviceToDeviceList(
						device, false);
				notifyDataSetChanged();
				}
			}
		});
		return convertView;
	}

	/**
	 * Sends a single command string through SendCommandUtil; a null, empty or whitespace-only
	 * command shows an error toast instead.
	 */
	private void sendCommand(String comm, Device device) {
		if (StringUtils.isBlank(comm)) {
			TipsToastUtil.error(context, "没有学习命令码，请先设置命令");
		} else {
			LogFactory.createLog().d("comm:" + comm);
			new SendCommandUtil(comm, device);
		}
	}

	/**
	 * Sends all commands as one ExecutionItem carrying the device id and pid, through
	 * SendCommandUtil and a new HttpHandler; an empty list shows the error toast instead.
	 */
	private void sendCommand(List<String> comm, Device device) {
		if (comm.size() == 0) {
			TipsToastUtil.error(context, "没有学习命令码，请先设置命令");
		} else {
			ExecutionItem item = new ExecutionItem();
			item.setDid(device.getId());
			item.setPid(device.getPid());
			item.setIrDatas(comm);
			new SendCommandUtil(new HttpHandler(), item);
		}
	}

	public class ViewHolder {
		ImageView mIvImage;
		TextView mTvName;

		ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
